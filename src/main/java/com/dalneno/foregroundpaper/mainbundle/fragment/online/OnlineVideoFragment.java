/*
 * Lists the online videos page by page, each override giving FPBasePagingFragment one part of the
 * list. The adapter draws cells with OnlineVideoListViewBinder from a ChargingResListItemViewModel
 * that holds only the cover URL and the free flag, and opens FPVideoPreviewActivity on a tap. The
 * data source wraps the video source from PagingSources. Styling and the empty placeholder match
 * the other online lists.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment.online;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.preview.FPVideoPreviewActivity;
import com.dalneno.foregroundpaper.mainbundle.adapter.ResListAdapter;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPBasePagingFragment;
import com.dalneno.foregroundpaper.mainbundle.logic.paging.PagingSources;
import com.dalneno.foregroundpaper.mainbundle.model.Video;
import com.dalneno.foregroundpaper.mainbundle.model.viewbinder.OnlineVideoListViewBinder;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ChargingResListItemViewModel;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ResListItemViewModel;
import com.dalneno.foregroundpaper.mainbundle.views.EmptyPlaceholderView;
import com.dalneno.foregroundpaper.mainbundle.views.ListStyler;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.EmptyView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.PagingRecyclerView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.data.PagedDataSource;

/**
 * The online videos, page by page, each cover with its price badge; a tap opens the video's
 * preview.
 */
public class OnlineVideoFragment extends FPBasePagingFragment<Video> {

    @Override
    protected BaseQuickAdapter<Video, BaseViewHolder> createAdapter() {
        // Each cell needs only two fields of the Video: the icon URL, and whether its price makes
        // it free.
        ResListAdapter<Video> adapter = new ResListAdapter<Video>(new OnlineVideoListViewBinder()) {
            @Override
            protected ResListItemViewModel toViewModel(Video video) {
                ChargingResListItemViewModel viewModel = new ChargingResListItemViewModel();
                viewModel.setIconUrl(video.getIconUrl());
                // Any price of zero or below counts as free. A price of 0 marks the cell free,
                // while a price of 1 shows it as paid.
                viewModel.setFree(video.getPrice() <= 0);
                return viewModel;
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A position with no item gives null and the tap is ignored, as is a tap once the
                // fragment has no activity.
                Video video = getAdapter().getItem(position);
                if (video != null && getActivity() != null) {
                    FPVideoPreviewActivity.start(getActivity(), video);
                }
            }
        });
        return adapter;
    }

    @Override
    protected PagedDataSource<Video> createDataSource() {
        return new PagedDataSource<>(PagingSources.createVideoSource(getContext()));
    }

    @Override
    protected void setupRecyclerView(PagingRecyclerView<Video> recyclerView) {
        ListStyler.apply(getActivity(), recyclerView.getRecyclerView());
    }

    @Override
    protected EmptyView createEmptyView() {
        return new EmptyPlaceholderView(R.drawable.fp_pic_nothing, R.string.fp_online_list_nothing);
    }
}
