/*
 * Lists locally stored composed resources, each holding a wallpaper, a video or a module resource.
 * A tap opens the preview that matches the filled part, and a long press asks for confirmation
 * before deleting. The repository field is shared: the paging source reads from it, while onStart,
 * onResume and deleteResource reload or change it and then update the adapter. A delete removes
 * the object captured when the dialog was opened, not an index.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.preview.FPVideoPreviewActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.preview.FPWXThemePreviewActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.preview.FPWallpaperPreviewActivity;
import com.dalneno.foregroundpaper.mainbundle.adapter.ResListAdapter;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPBasePagingFragment;
import com.dalneno.foregroundpaper.mainbundle.logic.LocalComposeResRepository;
import com.dalneno.foregroundpaper.mainbundle.logic.WXThemeSupport;
import com.dalneno.foregroundpaper.mainbundle.logic.paging.PagingSources;
import com.dalneno.foregroundpaper.mainbundle.model.LocalComposeRes;
import com.dalneno.foregroundpaper.mainbundle.model.viewbinder.ResourceCardViewBinder;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ResListItemViewModel;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ResListItemViewModelFactory;
import com.dalneno.foregroundpaper.mainbundle.views.EmptyPlaceholderView;
import com.dalneno.foregroundpaper.mainbundle.views.ListStyler;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.EmptyView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.PagingRecyclerView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.data.PagedDataSource;

public class LocalComposeResFragment extends FPBasePagingFragment<LocalComposeRes> {

    /**
     * Handed to the paging source in createDataSource, so paging and the lifecycle refreshes here
     * read the same items.
     */
    private LocalComposeResRepository repository = new LocalComposeResRepository();

    @Override
    public void onStart() {
        super.onStart();
        // Refresh the list when data had already been loaded before
        if (getDataSource().getLoadedCount() > 0) {
            repository.reload();
            // setNewData replaces the adapter's list with the repository's freshly reloaded items.
            getAdapter().setNewData(repository.getItems());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when the repository holds nothing; the null check skips this before the base
        // class has created the adapter.
        if (repository.getItems().size() == 0 && getAdapter() != null) {
            repository.reload();
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected BaseQuickAdapter<LocalComposeRes, BaseViewHolder> createAdapter() {
        // The binder is set up for the local-list card position, which sets how each card is drawn
        // here.
        ResourceCardViewBinder viewBinder = new ResourceCardViewBinder(ResourceCardViewBinder.POSITION_LOCAL_LIST);

        ResListAdapter<LocalComposeRes> adapter = new ResListAdapter<LocalComposeRes>(viewBinder) {
            @Override
            protected ResListItemViewModel toViewModel(LocalComposeRes localComposeRes) {
                return ResListItemViewModelFactory.cardViewModelWithLocalComposeRes(localComposeRes);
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
                // Returning true consumes the long press, so it is not also handled as a normal
                // tap.
                confirmDelete(position);
                return true;
            }
        });
        return adapter;
    }

    @Override
    protected PagedDataSource<LocalComposeRes> createDataSource() {
        return new PagedDataSource<>(PagingSources.createLocalComposeSource(getActivity(), repository));
    }

    @Override
    protected void setupRecyclerView(PagingRecyclerView<LocalComposeRes> recyclerView) {
        ListStyler.apply(getActivity(), recyclerView.getRecyclerView());
    }

    @Override
    protected com.dalneno.foregroundpaper.view.pagingrecyclerview.EmptyView createEmptyView() {
        // Uses this list's own "no local compose" text.
        return new EmptyPlaceholderView(R.drawable.fp_pic_nothing, R.string.fp_none_local_compose, 0, 0);
    }

    private void openItem(int position) {
        LocalComposeRes item = getAdapter().getItem(position);
        if (item != null) {
            openResource(item);
        }
    }

    /**
     * The first part that is not null decides the preview, checked as wallpaper, then video, then
     * module resource. For example, an item holding both a wallpaper and a video opens the
     * wallpaper preview. A module-only item opens nothing when WX themes are not supported.
     */
    private void openResource(LocalComposeRes resource) {
        if (resource.getWallpaper() != null) {
            FPWallpaperPreviewActivity.start(getActivity(), resource.getWallpaper());
        } else if (resource.getVideo() != null) {
            FPVideoPreviewActivity.start(getActivity(), resource.getVideo());
        } else if (resource.getModuleResource() != null) {
            if (WXThemeSupport.isSupported(getActivity()))
                FPWXThemePreviewActivity.start(getActivity(), resource.getModuleResource());
        }
    }

    private void confirmDelete(final int position) {
        // The item is captured as final so the confirm button deletes this exact object even if
        // positions shift while the dialog is open.
        final LocalComposeRes res = getAdapter().getItem(position);
        // The image message is the default. A video takes priority over a module resource, so an
        // item with both gets the video message.
        int messageRes = R.string.fp_ask_to_delete_image;
        if (res.getVideo() != null) {
            messageRes = R.string.fp_ask_to_delete_video;
        } else if (res.getModuleResource() != null) {
            messageRes = R.string.fp_ask_to_delete_theme;
        }

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.fp_promote)
                .setMessage(messageRes)
                .setPositiveButton(R.string.fp_confirm_delete_image, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteResource(res);
                    }
                })
                .setNegativeButton(R.string.fp_cancel_delete_image, null)
                .create()
                .show();
    }

    private void deleteResource(final LocalComposeRes res) {
        // Removal is by object, then the adapter is given the repository's updated list.
        repository.remove(res);
        getAdapter().setNewData(repository.getItems());
    }

}
