/*
 * Binds a category cell: it loads the cover from the view model's icon URL into iv_cover, sets the
 * title, and shows the second-level description line only when a description exists.
 */
package com.dalneno.foregroundpaper.mainbundle.model.viewbinder;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.image.display.ImageDisplayHelper;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.CategoryViewModel;

public class CategoryBinder extends BaseViewBinder<CategoryViewModel> {

    @Override
    public void onBind(BaseViewHolder viewHolder, CategoryViewModel bindViewModel, int pos) {
        ImageDisplayHelper.display((ImageView) viewHolder.getView(R.id.iv_cover), bindViewModel.getIconUrl());
        viewHolder.setText(R.id.tv_title, bindViewModel.getTitle());

        String desc = bindViewModel.getDesc();
        // Both branches set visibility because a recycled holder may still carry the previous
        // row's state. The library's setGone shows the view when passed true and sets it to GONE
        // when passed false, so a null or empty description collapses the line.
        if(!TextUtils.isEmpty(desc)) {
            viewHolder.setGone(R.id.tv_title_leve_2, true);
            viewHolder.setText(R.id.tv_title_leve_2, desc);
        } else {
            viewHolder.setGone(R.id.tv_title_leve_2, false);
        }

    }

    @Override
    public int layoutId() {
        return R.layout.fp_view_online_category_item;
    }


}
