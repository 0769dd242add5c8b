/*
 * A subclass turns each data item into a view model, and a BaseViewBinder supplies the row layout
 * and binds that view model. The base adapter gets layout id 0, so rows are inflated from the
 * binder's layoutId instead. The binder is given the item's index with header rows left out.
 */
package com.dalneno.foregroundpaper.mainbundle.adapter.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.mainbundle.model.viewbinder.BaseViewBinder;

/**
 * An adapter whose items are turned into view models and bound by a view binder, in the binder's layout.
 */
public abstract class QuickAdapter<T, VM> extends BaseQuickAdapter<T, BaseViewHolder> {
    private final BaseViewBinder<VM> viewBinder;

    public QuickAdapter(BaseViewBinder<VM> viewBinder) {
        super(0);
        this.viewBinder = viewBinder;
    }

    protected abstract VM toViewModel(T dataModel);

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The binder's layout is read only now, so a layout set on it after construction is used.
        return new BaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(viewBinder.layoutId(), parent, false));
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // Adapter position minus the header count gives the data index: with one header, the row
        // at adapter position 3 is item 2.
        convert(helper, toViewModel(item), helper.getAdapterPosition() - getHeaderLayoutCount());
    }

    protected void convert(BaseViewHolder helper, VM item, int position) {
        viewBinder.onBind(helper, item, position);
    }
}
