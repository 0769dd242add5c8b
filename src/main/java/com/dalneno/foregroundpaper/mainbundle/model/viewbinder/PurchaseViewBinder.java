/*
 * Binds a purchase record row. The title, payment time, price, resource type icon and payment
 * method icon come straight from the view model, and the coupon line appears only when a coupon
 * title exists.
 */
package com.dalneno.foregroundpaper.mainbundle.model.viewbinder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.app.AppContext;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.PurchaseViewModel;

public class PurchaseViewBinder extends BaseViewBinder<PurchaseViewModel> {

    @Override
    public void onBind(BaseViewHolder viewHolder, final PurchaseViewModel bindViewModel, int pos) {
        viewHolder.setText(R.id.tv_title, bindViewModel.getTitle())
                .setText(R.id.tv_content, bindViewModel.getPayTime())
                .setText(R.id.tv_price, bindViewModel.getPrice())
                .setImageResource(R.id.iv_icon, bindViewModel.getIconResType())
                .setImageResource(R.id.iv_pay_type, bindViewModel.getIconPayType());

        TextView tvCoupon = viewHolder.getView(R.id.tv_coupon);
        // A non-empty coupon title is filled into the fp_purchase_record_coupon format and shown.
        // Otherwise the line is set to GONE, so rows without a coupon take no space for it.
        if(!TextUtils.isEmpty(bindViewModel.getCouponTitle())) {
            tvCoupon.setText(String.format(AppContext.getContext().getString(R.string.fp_purchase_record_coupon), bindViewModel.getCouponTitle()));
            tvCoupon.setVisibility(View.VISIBLE);
        } else {
            tvCoupon.setVisibility(View.GONE);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.fp_view_purchase_list_item;
    }
}
