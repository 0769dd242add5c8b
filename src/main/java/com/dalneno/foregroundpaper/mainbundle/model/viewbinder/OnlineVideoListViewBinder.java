/*
 * Binds a video list cell from the same view model as the paid-resource list. Only the cover image
 * and the price badges are shown; there is no author line and no button.
 */
package com.dalneno.foregroundpaper.mainbundle.model.viewbinder;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.image.display.ImageDisplayHelper;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ChargingResListItemViewModel;

/**
 * @desc 视频资源展示Item绑定器
 */
@Deprecated
public class OnlineVideoListViewBinder extends BaseViewBinder<ChargingResListItemViewModel> {

    @Override
    public void onBind(BaseViewHolder viewHolder, ChargingResListItemViewModel bindViewModel, int pos) {
        // 资源封面
        ImageDisplayHelper.display((ImageView) viewHolder.getView(R.id.fp_cover), bindViewModel.getIconUrl(), R.drawable.fp_list_cell_default);
        // Badge rule: a free item hides both badges, a discount shows only the discount badge, and
        // anything else shows only the charge badge. Each branch sets both badges, so recycled
        // cells lose stale ones.
        if(bindViewModel.isFree()) {
            viewHolder.getView(R.id.iv_chargin).setVisibility(View.INVISIBLE);
            viewHolder.getView(R.id.iv_discount).setVisibility(View.INVISIBLE);
        } else if(bindViewModel.isDiscount()){
            viewHolder.getView(R.id.iv_chargin).setVisibility(View.INVISIBLE);
            viewHolder.getView(R.id.iv_discount).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getView(R.id.iv_chargin).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.iv_discount).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.fp_view_online_video_item;
    }
}
