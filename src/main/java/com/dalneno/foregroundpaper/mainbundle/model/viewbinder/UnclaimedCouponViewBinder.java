package com.dalneno.foregroundpaper.mainbundle.model.viewbinder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.UnclaimedCouponViewModel;

/**
 * A row of the coupon centre, in the coupon card of the user's coupons; its label invites a claim,
 * which a tap on the row makes.
 */
public class UnclaimedCouponViewBinder extends BaseViewBinder<UnclaimedCouponViewModel> {

    @Override
    public void onBind(BaseViewHolder viewHolder, UnclaimedCouponViewModel bindViewModel, int pos) {
        Context context = viewHolder.itemView.getContext();
        viewHolder.setText(R.id.tv_title, bindViewModel.getTitle())
                .setText(R.id.tv_expire_time, getExpireTimeText(context, bindViewModel.getExpireTime()))
                .setText(R.id.tv_action_btn, context.getString(R.string.fp_get_coupon_center_claim));
        showDesc((TextView) viewHolder.getView(R.id.tv_desc), bindViewModel.getDesc());
        showDesc((TextView) viewHolder.getView(R.id.tv_can_with_other_desc), bindViewModel.getCanWithOtherDesc());
        showDesc((TextView) viewHolder.getView(R.id.tv_coupon_type_desc), bindViewModel.getTypeDesc());
    }

    @Override
    public int layoutId() {
        return R.layout.fp_view_coupon_item;
    }

    /**
     * The date part of "yyyy-MM-dd HH:mm:ss" in the expiry line; "" when there is none.
     */
    private String getExpireTimeText(Context context, String expireTime) {
        if (TextUtils.isEmpty(expireTime)) {
            return "";
        }
        return String.format(context.getString(R.string.fp_coupons_expire_time), expireTime.split(" ")[0]);
    }

    private void showDesc(TextView textView, String descText) {
        if (TextUtils.isEmpty(descText)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(descText);
        }
    }
}
