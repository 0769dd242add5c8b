/*
 * Fills a coupon-card row for a coupon that hasn't been claimed. It sets the title, the expiry
 * text and the action label, then passes the three description texts to showDesc. Formatting of
 * the expiry and the descriptions is delegated to one CouponViewBinder.
 */
package com.dalneno.foregroundpaper.mainbundle.model.viewbinder;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.UnclaimedCouponViewModel;

/**
 * A row of the coupon centre, in the coupon card of the user's coupons; its label invites a claim,
 * which a tap on the row makes.
 */
public class UnclaimedCouponViewBinder extends BaseViewBinder<UnclaimedCouponViewModel> {
    /**
     * One helper per binder, created once and reused for every row it binds.
     */
    private final CouponViewBinder couponBinder = new CouponViewBinder(CouponViewBinder.FROM_NORMAL);

    @Override
    public void onBind(BaseViewHolder viewHolder, UnclaimedCouponViewModel bindViewModel, int pos) {
        // The row's own context supplies the label string.
        Context context = viewHolder.itemView.getContext();
        viewHolder.setText(R.id.tv_title, bindViewModel.getTitle())
                .setText(R.id.tv_expire_time, couponBinder.getExpireTimeText(bindViewModel.getExpireTime()))
                .setText(R.id.tv_action_btn, context.getString(R.string.fp_get_coupon_center_claim));
        couponBinder.showDesc((TextView) viewHolder.getView(R.id.tv_desc), bindViewModel.getDesc());
        couponBinder.showDesc((TextView) viewHolder.getView(R.id.tv_can_with_other_desc), bindViewModel.getCanWithOtherDesc());
        couponBinder.showDesc((TextView) viewHolder.getView(R.id.tv_coupon_type_desc), bindViewModel.getTypeDesc());
    }

    @Override
    public int layoutId() {
        return R.layout.fp_view_coupon_item;
    }
}
