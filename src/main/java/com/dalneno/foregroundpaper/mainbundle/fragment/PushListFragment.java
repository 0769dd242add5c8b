/*
 * Shows stored push messages in a paged list, built from the hooks the base paging fragment asks
 * for: an adapter, a data source, list styling and an empty placeholder. Each row is mapped from a
 * PushModel to a PushViewModel and drawn by a PushViewBinder. A tap on a row's child view opens
 * the push through PushManager and logs an event. A long press asks for confirmation, then removes
 * the row from the adapter at once and deletes the stored push on a background thread.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.database.model.PushModel;
import com.dalneno.foreground.push.PushManager;
import com.dalneno.foregroundpaper.analytics.EventLogger;
import com.dalneno.foregroundpaper.media.ThreadUtils;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.adapter.base.QuickAdapter;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPBasePagingFragment;
import com.dalneno.foregroundpaper.mainbundle.logic.paging.PagingSources;
import com.dalneno.foregroundpaper.mainbundle.model.viewbinder.PushViewBinder;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.PushViewModel;
import com.dalneno.foregroundpaper.mainbundle.views.EmptyPlaceholderView;
import com.dalneno.foregroundpaper.mainbundle.views.ListStyler;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.EmptyView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.PagingRecyclerView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.data.PagedDataSource;

import java.util.List;

public class PushListFragment extends FPBasePagingFragment<PushModel> {

    @Override
    protected BaseQuickAdapter<PushModel,BaseViewHolder> createAdapter() {
        PushViewBinder binder = new PushViewBinder();
        // The anonymous subclass supplies the model-to-view-model mapping, so the binder only ever
        // deals with PushViewModel.
        QuickAdapter<PushModel,PushViewModel> adapter = new QuickAdapter<PushModel, PushViewModel>(binder) {
            @Override
            protected PushViewModel toViewModel(PushModel m) {
                return PushViewModel.fromDataModel(m);
            }
        };
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                showDeleteDialog(position);
                // Returning true marks the long press as handled.
                return true;
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PushModel model = getItemAt(position);
                openPush(model);
                // A position outside the data gives a null model, and the event is then logged
                // with id 0, so the label ends in _0.
                long pushEventId = model != null ? model.getId() : 0;
                EventLogger.onEvent(getContext(), 122000, "信息列表点击_" + pushEventId);
            }
        });
        return adapter;
    }

    @Override
    protected PagedDataSource<PushModel> createDataSource() {
        // Pages come from the push model source, which is given the hosting activity.
        return new PagedDataSource<>(PagingSources.createPushModelSource(getActivity()));
    }

    @Override
    protected void setupRecyclerView(PagingRecyclerView<PushModel> prv) {
        ListStyler.setupPushList(getActivity(),prv.getRecyclerView());
    }

    @Override
    protected EmptyView createEmptyView() {
        return new EmptyPlaceholderView(R.drawable.fp_pic_nothing, R.string.fp_none_local_push, 0, 0);
    }

    /**
     * The model is read when the dialog opens and is used only for logging, while the row that
     * gets removed is picked by position when the user confirms.
     */
    private void showDeleteDialog(final int position) {
        final PushModel model = getItemAt(position);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.fp_promote)
                .setMessage(R.string.fp_delete_local_push)
                .setPositiveButton(R.string.fp_confirm_delete_image, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteItem(position);
                        long pushEventId = model != null ? model.getId() : 0;
                        EventLogger.onEvent(getContext(), 122000, "信息列表删除_" + pushEventId);
                    }
                })
                .setNegativeButton(R.string.fp_cancel_delete_image, null)
                .create()
                .show();
    }

    private void deleteItem(int position) {
        List<PushModel> datas = getAdapter().getData();
        // Bounds are checked again because the dialog is answered later, and a stale or negative
        // position must not throw.
        if(position >= 0 && position < datas.size()) {
            final PushModel item = datas.get(position);
            // The row leaves the list on the UI thread first, so the user sees it gone without
            // waiting for storage.
            getAdapter().remove(position);
            // The item reference is taken before removal, so the background delete still has it
            // after the adapter drops it.
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    PushManager.deletePush(item);
                }
            });
        }
    }

    private void openPush(PushModel model) {
        if(model != null) {
            PushManager.openPush(getContext(), model, 0);
        }
    }

    /**
     * Returns null instead of throwing for any position outside the adapter's current data, so
     * every caller checks the result for null.
     */
    private PushModel getItemAt(int position) {
        List<PushModel> datas = getAdapter().getData();
        if(position >= 0 && position < datas.size()) {
            return datas.get(position);
        }
        return null;
    }

}
