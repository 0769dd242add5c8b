/*
 * Binds a local compose resource cell: it loads the cover from the icon URL with the default cell
 * placeholder and sets a type icon from the drawable resource id the view model supplies.
 */
package com.dalneno.foregroundpaper.mainbundle.model.viewbinder;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.image.display.ImageDisplayHelper;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.LocalComposeResViewModel;

@Deprecated
public class LocalComposeResViewBinder extends BaseViewBinder<LocalComposeResViewModel> {

    @Override
    public void onBind(BaseViewHolder viewHolder, LocalComposeResViewModel bindViewModel, int pos) {
        ImageDisplayHelper.display((ImageView) viewHolder.getView(R.id.fp_cover), bindViewModel.getIconUrl(), R.drawable.fp_list_cell_default);
        // The view model decides which type icon to show. The icon is replaced on every bind, so
        // recycled rows show their own type.
        viewHolder.setImageResource(R.id.iv_type_icon, bindViewModel.getTypeIconRes());
    }

    @Override
    public int layoutId() {
        return R.layout.fp_view_local_list_item;
    }
}
