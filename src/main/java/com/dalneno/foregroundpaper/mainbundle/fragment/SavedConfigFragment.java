/*
 * Lists saved PaperConfig entries through a SavedConfigController that holds the data and reports
 * back through reloadData, which swaps the adapter's whole list for the controller's. The listener
 * is attached before the base class builds the views. The configs are reloaded each time the
 * fragment resumes, so coming back to the screen refreshes the list. A tap applies a config
 * through the controller, and a long press opens its options from the host activity.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.adapter.SavedConfigAdapter;
import com.dalneno.foregroundpaper.mainbundle.controller.config.SavedConfigController;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPBasePagingFragment;
import com.dalneno.foregroundpaper.mainbundle.logic.paging.PagingSources;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.views.EmptyPlaceholderView;
import com.dalneno.foregroundpaper.mainbundle.views.ListStyler;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.EmptyView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.PagingRecyclerView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.data.PagedDataSource;

import java.util.List;

@Deprecated
public class SavedConfigFragment extends FPBasePagingFragment<PaperConfig> implements SavedConfigController.SavedConfigListener {

    /**
     * Owned by the fragment, and the paging source and both click handlers all go through this one
     * instance.
     */
    private SavedConfigController controller = new SavedConfigController();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Attached before super.onCreateView, so callbacks from later loads reach reloadData.
        controller.setListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume on every resume, not only the first, so the list is reloaded
        // each time the fragment comes back into view.
        controller.loadConfigs();
    }

    @Override
    protected BaseQuickAdapter<PaperConfig,BaseViewHolder> createAdapter() {
        SavedConfigAdapter adapter = new SavedConfigAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                controller.applyConfig(getAdapter().getItem(position));
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                controller.showConfigOptions(getActivity(), getAdapter().getItem(position));
                // Returning true marks the long press as handled.
                return true;
            }
        });
        return adapter;
    }

    @Override
    protected PagedDataSource<PaperConfig> createDataSource() {
        return new PagedDataSource<>(PagingSources.createPaperConfigSource(controller));
    }

    @Override
    protected void setupRecyclerView(PagingRecyclerView<PaperConfig> prv) {
        ListStyler.setupConfigList(getActivity(),prv.getRecyclerView());
    }

    @Override
    protected EmptyView createEmptyView() {
        return new EmptyPlaceholderView(R.drawable.fp_pic_nothing, R.string.fp_none_saved_config, 0, 0);
    }

    @Override
    public void reloadData() {
        // setNewData replaces the list wholesale with whatever the controller currently holds.
        List<PaperConfig> list = controller.getConfigs();
        getAdapter().setNewData(list);
    }

    public SavedConfigController getController() {
        return controller;
    }
}
