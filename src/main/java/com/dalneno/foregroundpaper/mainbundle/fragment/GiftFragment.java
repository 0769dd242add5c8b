/*
 * Shows a paged list of free module resources and opens a theme preview when a row is tapped. The
 * paging base class calls the create and setup hooks below to get its adapter, data source, list
 * styling, empty view and not-logged-in view, and this class only supplies them. Each
 * ModuleResource is turned into a list view model for its row. The data source wraps the
 * free-module paging source built for the current context.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.preview.FPWXThemePreviewActivity;
import com.dalneno.foregroundpaper.mainbundle.adapter.ResListAdapter;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPBasePagingFragment;
import com.dalneno.foregroundpaper.mainbundle.logic.paging.PagingSources;
import com.dalneno.foregroundpaper.mainbundle.model.ModuleResource;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ResListItemViewModel;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ResListItemViewModelFactory;
import com.dalneno.foregroundpaper.mainbundle.views.EmptyPlaceholderView;
import com.dalneno.foregroundpaper.mainbundle.views.ListStyler;
import com.dalneno.foregroundpaper.mainbundle.views.NotLoginView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.EmptyView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.NotLoginTip;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.PagingRecyclerView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.data.PagedDataSource;

public class GiftFragment extends FPBasePagingFragment<ModuleResource> {

    @Override
    protected BaseQuickAdapter<ModuleResource, BaseViewHolder> createAdapter() {
        // The anonymous subclass only supplies the conversion from a ModuleResource to the view
        // model that the list adapter draws.
        ResListAdapter<ModuleResource> adapter = new ResListAdapter<ModuleResource>() {
            @Override
            protected ResListItemViewModel toViewModel(ModuleResource moduleResource) {
                return ResListItemViewModelFactory.modelWithModuleResource(moduleResource);
            }
        };
        // Taps are passed on by position; openPreview resolves the item from the adapter's current
        // data.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openPreview(position);
            }
        });
        return adapter;
    }

    @Override
    protected PagedDataSource<ModuleResource> createDataSource() {
        return new PagedDataSource<>(PagingSources.createFreeModuleSource(getContext()));
    }

    @Override
    protected void setupRecyclerView(PagingRecyclerView<ModuleResource> recyclerView) {
        // The shared list styling is applied to the inner RecyclerView, not to the paging wrapper.
        ListStyler.apply(getActivity(), recyclerView.getRecyclerView());
    }

    @Override
    protected com.dalneno.foregroundpaper.view.pagingrecyclerview.EmptyView createEmptyView() {
        return new EmptyPlaceholderView(R.drawable.fp_pic_nothing, R.string.fp_gift_list_nothing);
    }

    @Override
    protected com.dalneno.foregroundpaper.view.pagingrecyclerview.NotLoginTip createNotLoginView() {
        // Returned for the not-logged-in state; its picture differs from the empty view's, and its
        // text is the shared login tip.
        return new NotLoginView(R.drawable.fp_pic_no_gift,R.string.fp_me_not_login_tip);
    }

    /**
     * Nothing opens if the adapter returns no item for the position or the fragment is no longer
     * attached to an activity, since getActivity() then returns null.
     */
    private void openPreview(int position) {
        ModuleResource moduleResource = getAdapter().getItem(position);
        if (moduleResource != null) {
            FragmentActivity activity = getActivity();
            if(activity != null){
                FPWXThemePreviewActivity.start(activity,moduleResource);
            }
        }
    }
}
