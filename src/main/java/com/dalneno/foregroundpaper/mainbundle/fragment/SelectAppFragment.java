/*
 * Lists AppInfo entries supplied by an AppSelectController and lets the user toggle each one's
 * selection by tapping it. The controller must be set through setController before the list loads,
 * because the data source calls it directly. setController also registers this fragment as the
 * controller's listener, and showApps puts the list it is handed into the adapter. All apps arrive
 * in a single first page.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.adapter.SelectAppAdapter;
import com.dalneno.foregroundpaper.mainbundle.controller.AppSelectController;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPBasePagingFragment;
import com.dalneno.foregroundpaper.mainbundle.logic.apps.AppInfo;
import com.dalneno.foregroundpaper.mainbundle.views.EmptyPlaceholderView;
import com.dalneno.foregroundpaper.mainbundle.views.ListStyler;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.EmptyView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.PagingRecyclerView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.data.PagedDataSource;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.data.loader.PageDataLoader;

import java.util.List;

public class SelectAppFragment extends FPBasePagingFragment<AppInfo> implements AppSelectController.AppSelectListener {


    /**
     * Package-private, and null until setController is called.
     */
    AppSelectController controller;

    @Override
    protected BaseQuickAdapter<AppInfo,BaseViewHolder> createAdapter() {
        SelectAppAdapter adapter = new SelectAppAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                toggleItem(position);
            }
        });
        return adapter;
    }

    @Override
    protected PagedDataSource<AppInfo> createDataSource() {
        return new PagedDataSource<>(new PageDataLoader<AppInfo>() {
            @Override
            protected List<AppInfo> loadPage(PagedDataSource<AppInfo> source, int offset, int count) {
                // Only offset 0 loads anything: the controller loads and returns its full list at
                // once, and any later offset returns null, so there is never a second page.
                List<AppInfo> ret = null;
                if(offset == 0){
                    controller.loadApps();
                    ret = controller.getApps();
                }
                return ret;
            }
        });
    }

    @Override
    protected void setupRecyclerView(PagingRecyclerView<AppInfo> prv) {
        ListStyler.setupAppList(getActivity(), prv.getRecyclerView());
    }

    @Override
    protected EmptyView createEmptyView() {
        return new EmptyPlaceholderView(R.drawable.fp_pic_nothing, R.string.fp_none_app,0,0);
    }

    private void toggleItem(int position) {
        // The controller owns the selection state, and only a position it reports as changed is
        // redrawn; a tap at position 3 that returns true rebinds just row 3.
        if(controller.toggleSelection(position)) {
            getAdapter().notifyItemChanged(position);
        }
    }

    public void setController(AppSelectController controller) {
        this.controller = controller;
        // Registering here keeps the controller and its listener paired, even if the controller is
        // replaced.
        controller.setListener(this);
    }

    @Override
    public void showApps(List<AppInfo> apps) {
        // Replaces the adapter's data with the list passed in by the controller.
        getAdapter().setNewData(apps);
    }
}
