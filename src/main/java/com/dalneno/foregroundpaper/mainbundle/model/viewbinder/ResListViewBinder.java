/*
 * Binds the simplest online image cell: only the cover is loaded from the icon URL, with the
 * default cell placeholder passed to the display helper.
 */
package com.dalneno.foregroundpaper.mainbundle.model.viewbinder;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.image.display.ImageDisplayHelper;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ResListItemViewModel;

public class ResListViewBinder extends BaseViewBinder<ResListItemViewModel> {

    @Override
    public void onBind(BaseViewHolder viewHolder, ResListItemViewModel bindViewModel, int pos) {
        ImageDisplayHelper.display((ImageView) viewHolder.getView(R.id.fp_cover), bindViewModel.getIconUrl(), R.drawable.fp_list_cell_default);
    }

    @Override
    public int layoutId() {
        return R.layout.fp_view_online_image_item;
    }
}
