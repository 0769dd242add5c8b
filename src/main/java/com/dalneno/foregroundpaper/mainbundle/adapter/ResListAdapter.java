/*
 * Base for resource-list adapters: items are ResListItemViewModel objects bound through a view
 * binder, a ResListViewBinder unless another is given, and each cell has ListStyler applied after
 * the parent's binding.
 */
package com.dalneno.foregroundpaper.mainbundle.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.mainbundle.adapter.base.QuickAdapter;
import com.dalneno.foregroundpaper.mainbundle.model.viewbinder.BaseViewBinder;
import com.dalneno.foregroundpaper.mainbundle.model.viewbinder.ResListViewBinder;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ResListItemViewModel;
import com.dalneno.foregroundpaper.mainbundle.views.ListStyler;

/**
 * The base adapter for resource lists.
 *
 */
public abstract class ResListAdapter<T> extends QuickAdapter<T, ResListItemViewModel> {

    public ResListAdapter() {
        this(new ResListViewBinder());
    }

    public ResListAdapter(BaseViewBinder viewBinder) {
        super(viewBinder);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResListItemViewModel item, int position) {
        // The parent binds first, so the styling runs last on every cell.
        super.convert(helper, item, position);

        ListStyler.apply(helper);
    }
}
