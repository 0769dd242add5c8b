/*
 * Binds an ad cell: it loads the cover from the icon URL with the default cell placeholder and
 * shows the title line only when the title is non-empty.
 */
package com.dalneno.foregroundpaper.mainbundle.model.viewbinder;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.image.display.ImageDisplayHelper;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ListAdViewModel;

public class ListAdBinder extends BaseViewBinder<ListAdViewModel> {

    @Override
    public void onBind(BaseViewHolder viewHolder, ListAdViewModel bindViewModel, int pos) {

        ImageDisplayHelper.display((ImageView) viewHolder.getView(R.id.fp_cover), bindViewModel.getIconUrl(), R.drawable.fp_list_cell_default);
        String title = bindViewModel.getTitle();
        // setVisible switches between VISIBLE and INVISIBLE, so an empty title keeps its space
        // instead of collapsing. The text is set either way, which also replaces a recycled row's
        // old title.
        viewHolder.setVisible(R.id.tv_ad_title, !TextUtils.isEmpty(title));
        viewHolder.setText(R.id.tv_ad_title, title);


    }

    @Override
    public int layoutId() {
        return R.layout.fp_view_list_ad;
    }


}
