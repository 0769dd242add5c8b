/*
 * Lists the user's saved ComposePaperConfig entries, with a ComposeConfigController owning the
 * list and this fragment acting as its listener. The controller is wired up and asked to load
 * before the base class builds the views, and the paging source reads from the same controller.
 * Whenever the controller calls reloadData, the adapter's data is replaced with the controller's
 * current list. A tap applies a config, and a long press opens its options.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.adapter.SavedComposeConfigAdapter;
import com.dalneno.foregroundpaper.mainbundle.controller.config.ComposeConfigController;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPBasePagingFragment;
import com.dalneno.foregroundpaper.mainbundle.logic.paging.PagingSources;
import com.dalneno.foregroundpaper.mainbundle.model.ComposePaperConfig;
import com.dalneno.foregroundpaper.mainbundle.views.EmptyPlaceholderView;
import com.dalneno.foregroundpaper.mainbundle.views.ListStyler;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.EmptyView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.PagingRecyclerView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.data.PagedDataSource;

import java.util.List;

public class SavedComposeConfigFragment extends FPBasePagingFragment<ComposePaperConfig> implements ComposeConfigController.ComposeConfigListener {


    /**
     * Created with the fragment and shared by the data source, the click handlers and callers of
     * getController.
     */
    private ComposeConfigController controller = new ComposeConfigController();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The listener is set before init and loadConfigs, so a reload callback fired during
        // loading can reach this fragment.
        controller.setListener(this);
        controller.init();
        controller.loadConfigs();
        // The superclass builds the paging list only after the controller has started loading.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected BaseQuickAdapter<ComposePaperConfig,BaseViewHolder> createAdapter() {
        SavedComposeConfigAdapter adapter = new SavedComposeConfigAdapter();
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
    protected PagedDataSource<ComposePaperConfig> createDataSource() {
        return new PagedDataSource<>(PagingSources.createComposePaperConfigSource(controller));
    }

    @Override
    protected void setupRecyclerView(PagingRecyclerView<ComposePaperConfig> prv) {
        ListStyler.setupConfigList(getActivity(),prv.getRecyclerView());
    }

    @Override
    protected EmptyView createEmptyView() {
        return new EmptyPlaceholderView(R.drawable.fp_pic_nothing, R.string.fp_none_saved_config, 0, 0);
    }

    @Override
    public void reloadData() {
        // Replaces the whole adapter list with the controller's configs instead of appending, so
        // configs the controller dropped disappear too.
        List<ComposePaperConfig> list = controller.getConfigs();
        getAdapter().setNewData(list);
    }

    public ComposeConfigController getController(){
        return controller;
    }
}
