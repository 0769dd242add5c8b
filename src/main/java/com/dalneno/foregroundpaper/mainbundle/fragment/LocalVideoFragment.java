/*
 * Lists videos stored on the device. A tap hands the chosen video to the main activity with the
 * local-video pick action, and a long press deletes one by index after a confirm dialog. The
 * repository is shared by the paging source and by the resume and delete paths here, and each of
 * these replaces the adapter's data with the repository's list, so adapter positions match
 * repository indices. Analytics events are logged when a video is opened and when one is deleted.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.analytics.EventLogger;
import com.dalneno.foregroundpaper.app.AppContext;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.FPMainActivity;
import com.dalneno.foregroundpaper.mainbundle.adapter.ResListAdapter;
import com.dalneno.foregroundpaper.mainbundle.controller.WallpaperPicker;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPBasePagingFragment;
import com.dalneno.foregroundpaper.mainbundle.logic.local.LocalVideoRepository;
import com.dalneno.foregroundpaper.mainbundle.logic.paging.PagingSources;
import com.dalneno.foregroundpaper.mainbundle.model.Video;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ResListItemViewModel;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ResListItemViewModelFactory;
import com.dalneno.foregroundpaper.mainbundle.views.EmptyPlaceholderView;
import com.dalneno.foregroundpaper.mainbundle.views.ListStyler;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.EmptyView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.PagingRecyclerView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.data.PagedDataSource;

public class LocalVideoFragment extends FPBasePagingFragment<Video> {

    /**
     * Read by the paging source, and reloaded or changed by onResume and deleteItem.
     */
    private LocalVideoRepository repository = new LocalVideoRepository();

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refreshes the repository and hands its list to the adapter, so the rows
        // shown are the ones a delete by index removes.
        repository.load();
        getAdapter().setNewData(repository.getItems());
    }

    @Override
    protected BaseQuickAdapter<Video, BaseViewHolder> createAdapter() {
        ResListAdapter<Video> adapter = new ResListAdapter<Video>() {
            @Override
            protected ResListItemViewModel toViewModel(Video video) {
                // Converts each stored video into the view model the list adapter draws.
                return ResListItemViewModelFactory.modelWithVideo(video);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openItem(position);
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                confirmDelete(position);
                // Returning true consumes the long press, so it is not also handled as a tap.
                return true;
            }
        });
        return adapter;
    }

    @Override
    protected PagedDataSource<Video> createDataSource() {
        return new PagedDataSource<>(PagingSources.createLocalVideoSource(getActivity(), repository));
    }

    @Override
    protected void setupRecyclerView(PagingRecyclerView<Video> recyclerView) {
        ListStyler.apply(getActivity(), recyclerView.getRecyclerView());
    }

    @Override
    protected com.dalneno.foregroundpaper.view.pagingrecyclerview.EmptyView createEmptyView() {
        return new EmptyPlaceholderView(R.drawable.fp_pic_nothing, R.string.fp_none_local_video, 0, 0);
    }

    private void openItem(int position) {
        // A position the adapter has no item for is ignored.
        Video item = getAdapter().getItem(position);
        if (item != null) {
            openVideo(item);
        }
    }

    private void openVideo(Video video) {
        // getActivity() is null once the fragment is detached, and then nothing is launched or
        // logged.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            EventLogger.onEvent(AppContext.getContext(), 104001);
            // The local-video pick action goes along with the video's local path and resource id.
            FPMainActivity.startWithAction(activity, WallpaperPicker.ACTION_PICK_LOCAL_VIDEO, video.getLocalPath(), video.getResId());
        }
    }

    /**
     * The long-pressed position is captured here and deleted by index only when the positive
     * button is pressed; the button labels are shared with the image list.
     */
    private void confirmDelete(final int position) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.fp_promote)
                .setMessage(R.string.fp_ask_to_delete_video)
                .setPositiveButton(R.string.fp_confirm_delete_image, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteItem(position);
                    }
                })
                .setNegativeButton(R.string.fp_cancel_delete_image, null)
                .create()
                .show();
    }

    private void deleteItem(int position) {
        EventLogger.onEvent(AppContext.getContext(), 104002);
        // Removal is by index, which relies on the adapter's list and the repository's list being
        // in the same order.
        repository.remove(position);
        // Replacing the adapter's data with the repository's list redraws the rows without the
        // removed video.
        getAdapter().setNewData(repository.getItems());
    }
}
