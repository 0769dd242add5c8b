/*
 * Lists the online WX theme modules page by page and matches each one against the themes already
 * stored locally. toViewModel looks each module up by id through findLocal. When a local copy
 * exists, the cell gets the apply state and that copy; otherwise it gets the download state and
 * the online module. Both the cell button and a tap on the cell go through openPreview, so both
 * open the local copy when there is one. onResume reloads the local list and rebinds every cell,
 * since the match is made only when a view model is built.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment.online;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.preview.FPWXThemePreviewActivity;
import com.dalneno.foregroundpaper.mainbundle.adapter.ResListAdapter;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPBasePagingFragment;
import com.dalneno.foregroundpaper.mainbundle.logic.local.LocalWXThemeRepository;
import com.dalneno.foregroundpaper.mainbundle.logic.paging.PagingSources;
import com.dalneno.foregroundpaper.mainbundle.model.ModuleResource;
import com.dalneno.foregroundpaper.mainbundle.model.viewbinder.ChargingResListViewBinder;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ChargingResListItemViewModel;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ResListItemViewModel;
import com.dalneno.foregroundpaper.mainbundle.views.EmptyPlaceholderView;
import com.dalneno.foregroundpaper.mainbundle.views.ListStyler;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.EmptyView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.PagingRecyclerView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.data.PagedDataSource;

/**
 * The online WeChat theme modules, page by page. A module already saved locally shows the apply
 * button and opens its local copy; a tap on the cell or its button opens the theme's preview.
 */
public class OnlineWXThemeFragment extends FPBasePagingFragment<ModuleResource> {

    /**
     * The locally stored themes used for the match. It is read again in every onResume, and
     * findLocal scans its items on each bind and each tap.
     */
    private final LocalWXThemeRepository localThemes = new LocalWXThemeRepository(0);

    /**
     * A cell's view model with the module its button opens.
     */
    private static class ThemeCellViewModel extends ChargingResListItemViewModel {
        /**
         * The module the cell's button opens: the local copy when one exists, else the online
         * module.
         */
        private ModuleResource moduleResource;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A theme saved from the preview shows its apply button on return.
        localThemes.load();
        if (getAdapter() != null) {
            // notifyDataSetChanged rebinds every cell, so each view model and each cell's state is
            // built again against the reloaded local list. The null check covers a resume before
            // any adapter exists.
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected BaseQuickAdapter<ModuleResource, BaseViewHolder> createAdapter() {
        ChargingResListViewBinder viewBinder = new ChargingResListViewBinder();
        viewBinder.setCellButtonClickListener(new ChargingResListViewBinder.OnCellButtonClickListener() {
            @Override
            public void onCellButtonClick(ChargingResListItemViewModel bindViewModel) {
                // The cast holds because every view model this adapter creates is a
                // ThemeCellViewModel.
                openPreview(((ThemeCellViewModel) bindViewModel).moduleResource);
            }
        });
        ResListAdapter<ModuleResource> adapter = new ResListAdapter<ModuleResource>(viewBinder) {
            @Override
            protected ResListItemViewModel toViewModel(ModuleResource moduleResource) {
                ModuleResource local = findLocal(moduleResource.getModuleId());
                ThemeCellViewModel viewModel = new ThemeCellViewModel();
                viewModel.moduleResource = local != null ? local : moduleResource;
                // The icon and the free flag come from the online module even when the button
                // opens the local copy. A getFree() of 1 means free, and any other value means
                // paid.
                viewModel.setIconUrl(moduleResource.getIconUrl());
                viewModel.setFree(moduleResource.getFree() == 1);
                viewModel.setState(local != null ? ChargingResListItemViewModel.STATE_APPLY
                        : ChargingResListItemViewModel.STATE_DOWNLOAD);
                return viewModel;
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ModuleResource moduleResource = getAdapter().getItem(position);
                if (moduleResource != null) {
                    ModuleResource local = findLocal(moduleResource.getModuleId());
                    // The local copy is looked up again at tap time rather than read from the view
                    // model, with the same preference for the local copy as the cell button.
                    openPreview(local != null ? local : moduleResource);
                }
            }
        });
        return adapter;
    }

    @Override
    protected PagedDataSource<ModuleResource> createDataSource() {
        return new PagedDataSource<>(PagingSources.createModuleSource(getContext()));
    }

    @Override
    protected void setupRecyclerView(PagingRecyclerView<ModuleResource> recyclerView) {
        ListStyler.apply(getActivity(), recyclerView.getRecyclerView());
    }

    @Override
    protected EmptyView createEmptyView() {
        return new EmptyPlaceholderView(R.drawable.fp_pic_nothing, R.string.fp_online_list_nothing);
    }

    private ModuleResource findLocal(long moduleId) {
        // A linear scan by module id: the first local match wins, and null means the module is not
        // stored.
        for (ModuleResource local : localThemes.getItems()) {
            if (local.getModuleId() == moduleId) {
                return local;
            }
        }
        return null;
    }

    private void openPreview(ModuleResource moduleResource) {
        // Nothing opens when the fragment has no activity, such as after it is detached.
        if (getActivity() != null) {
            FPWXThemePreviewActivity.start(getActivity(), moduleResource);
        }
    }
}
