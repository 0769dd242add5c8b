/*
 * Lists the online wallpapers page by page, each override giving FPBasePagingFragment one part of
 * the list. The adapter turns each Wallpaper into a view model through ResListItemViewModelFactory
 * and opens FPWallpaperPreviewActivity on a tap. The data source wraps the wallpaper list source
 * from PagingSources. The list takes ListStyler's styling and shows the shared nothing placeholder
 * when empty.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment.online;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.preview.FPWallpaperPreviewActivity;
import com.dalneno.foregroundpaper.mainbundle.adapter.ResListAdapter;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPBasePagingFragment;
import com.dalneno.foregroundpaper.mainbundle.logic.paging.PagingSources;
import com.dalneno.foregroundpaper.mainbundle.model.Wallpaper;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ResListItemViewModel;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ResListItemViewModelFactory;
import com.dalneno.foregroundpaper.mainbundle.views.EmptyPlaceholderView;
import com.dalneno.foregroundpaper.mainbundle.views.ListStyler;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.EmptyView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.PagingRecyclerView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.data.PagedDataSource;

/**
 * The online wallpapers, page by page; a tap opens the wallpaper's preview.
 */
public class OnlineImageFragment extends FPBasePagingFragment<Wallpaper> {

    @Override
    protected BaseQuickAdapter<Wallpaper, BaseViewHolder> createAdapter() {
        // No view binder is passed, unlike the video and theme lists, so only toViewModel shapes
        // the cell.
        ResListAdapter<Wallpaper> adapter = new ResListAdapter<Wallpaper>() {
            @Override
            protected ResListItemViewModel toViewModel(Wallpaper wallpaper) {
                return ResListItemViewModelFactory.modelWithWallpaper(wallpaper);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read back through getAdapter() by position. BaseQuickAdapter gives
                // null for a position with no item, and such a tap is ignored, as is a tap after
                // the fragment has lost its activity.
                Wallpaper wallpaper = getAdapter().getItem(position);
                if (wallpaper != null && getActivity() != null) {
                    FPWallpaperPreviewActivity.start(getActivity(), wallpaper);
                }
            }
        });
        return adapter;
    }

    @Override
    protected PagedDataSource<Wallpaper> createDataSource() {
        // A new source is built from the fragment's current context on each call.
        return new PagedDataSource<>(PagingSources.createWallpaperListSource(getContext()));
    }

    @Override
    protected void setupRecyclerView(PagingRecyclerView<Wallpaper> recyclerView) {
        ListStyler.apply(getActivity(), recyclerView.getRecyclerView());
    }

    @Override
    protected EmptyView createEmptyView() {
        return new EmptyPlaceholderView(R.drawable.fp_pic_nothing, R.string.fp_online_list_nothing);
    }
}
