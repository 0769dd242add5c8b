/*
 * Binds a coupon card in one of two modes fixed at construction. FROM_NORMAL is a coupon list in
 * which usable coupons carry an action button that opens the matching resource page. FROM_PAY is a
 * picker on the payment page that shows availability and marks the selected coupon. onBind first
 * fills the text fields and collapses empty description lines, then restyles the card background,
 * title, type line and button for the mode. Strings, colours and drawables come from the
 * application context through small helpers, and onActionClick logs an event and launches a screen
 * from the current top activity.
 */
package com.dalneno.foregroundpaper.mainbundle.model.viewbinder;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.analytics.EventLogger;
import com.dalneno.foregroundpaper.app.AppContext;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.FPMainActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.online.FPOnlineImageActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.online.FPOnlineVideoActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.online.FPOnlineWXThemeActivity;
import com.dalneno.foregroundpaper.mainbundle.logic.resource.ResourceTypes;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.CouponViewModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @desc 优惠券列表ItemBinder
 */
public class CouponViewBinder extends BaseViewBinder<CouponViewModel> {

    /**
     * These are the values for the constructor's fromType; any value other than FROM_PAY is
     * treated as the normal list.
     */
    public static final int FROM_NORMAL = 0;
    public static final int FROM_PAY = 1;

    /**
     * Source-only annotation that marks fromType values; the compiler discards it, so it has no
     * effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FromType{}

    /**
     * Set once per binder, so one binder instance serves only one of the two screens.
     */
    private
    @FromType
    int fromType;

    public CouponViewBinder(@FromType int fromType) {
        this.fromType = fromType;
    }

    @Override
    public void onBind(BaseViewHolder viewHolder, final CouponViewModel bindViewModel, int pos) {
        //绑定数据
        viewHolder.setText(R.id.tv_title, getTitleText(bindViewModel.getTitle()))
                .setText(R.id.tv_expire_time, getExpireTimeText(bindViewModel.getExpireTime()))
                .setText(R.id.tv_action_btn, getStatusText(bindViewModel.getStatus()));
        //显示描述
        showDesc((TextView) viewHolder.getView(R.id.tv_desc), bindViewModel.getDesc());
        //显示优惠券是否可以和其他优惠同享一起
        showDesc((TextView) viewHolder.getView(R.id.tv_can_with_other_desc), bindViewModel.getCanWithOtherDesc());
        //显示优惠券描述
        showDesc((TextView) viewHolder.getView(R.id.tv_coupon_type_desc), bindViewModel.getTypeDesc());

        //重新设置样式
        View rlCouponItem = viewHolder.getView(R.id.rl_coupon_item);
        TextView tvCouponTitle = viewHolder.getView(R.id.tv_title);
        TextView tvCouponTypeDesc = viewHolder.getView(R.id.tv_coupon_type_desc);
        TextView tvActionBtn = viewHolder.getView(R.id.tv_action_btn);
        View ivSelectedIcon = viewHolder.getView(R.id.iv_selected_icon);

        // In pay mode, availability alone decides the card background and title colour, the action
        // button is hidden, and the check icon follows isSelected. This branch never sets the type
        // line's dot or colour, so it keeps whatever it already has.
        if(fromType == FROM_PAY) {
            //支付页面，优惠券展示的时候要选中已经应用的优惠券
            //设置优惠券是否可用的显示样式
            if (bindViewModel.isAvailable()) {
                rlCouponItem.setBackgroundResource(R.drawable.fp_coupon_card_bg_valid);
                tvCouponTitle.setTextColor(getColor(R.color.fp_black));
            } else {
                rlCouponItem.setBackgroundResource(R.drawable.fp_coupon_card_bg_invalid);
                tvCouponTitle.setTextColor(getColor(R.color.fp_gray_4));
            }
            tvActionBtn.setVisibility(View.GONE);
            ivSelectedIcon.setVisibility(bindViewModel.isSelected() ? View.VISIBLE : View.GONE);
        } else {
            //根据不同的状态设置优惠券的样式
            if(bindViewModel.getStatus() == -1) {
                rlCouponItem.setBackgroundResource(R.drawable.fp_coupon_card_bg_valid);
                tvCouponTitle.setTextColor(getColor(R.color.fp_black));
                tvCouponTypeDesc.setCompoundDrawables(getDrawable(R.drawable.fp_shape_point_yellow), null, null, null);
                tvCouponTypeDesc.setTextColor(getColor(R.color.fp_yellow));
                tvActionBtn.setTextColor(getColor(R.color.fp_red));
                // The listener captures this row's view model, which must be final for the
                // anonymous class to use it, and passes its goods type to onActionClick.
                tvActionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onActionClick(bindViewModel.getGoodType());
                    }
                });
            } else {
                rlCouponItem.setBackgroundResource(R.drawable.fp_coupon_card_bg_invalid);
                tvCouponTitle.setTextColor(getColor(R.color.fp_gray_4));
                tvCouponTypeDesc.setCompoundDrawables(getDrawable(R.drawable.fp_shape_point_gray4), null, null, null);
                tvCouponTypeDesc.setTextColor(getColor(R.color.fp_gray_4));
                tvActionBtn.setTextColor(getColor(R.color.fp_gray_3));
                tvActionBtn.setOnClickListener(null);
            }
        }
    }

    @Override
    public int layoutId() {
        return R.layout.fp_view_coupon_item;
    }

    /**
     * A title of exactly two characters gets its second character drawn at 48 dp (the true flag
     * means dip). For example, "AB" shows "B" larger; titles of any other length are shown
     * unchanged.
     */
    private SpannableString getTitleText(String title) {
        SpannableString spanString = new SpannableString(title);
        if(spanString.length() == 2) {
            spanString.setSpan(new AbsoluteSizeSpan(48, true), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spanString;
    }

    /**
     * Only the text before the first space is kept, so "day time" becomes "day", and it is filled
     * into fp_coupons_expire_time. A null or empty value yields an empty string.
     */
    String getExpireTimeText(String expireTime) {
        if(!TextUtils.isEmpty(expireTime)) {
            return String.format(getString(R.string.fp_coupons_expire_time), expireTime.split(" ")[0]);
        }

        return "";
    }

    /**
     * Status 0 maps to the expired label and 1 to the used label. Every other status, including
     * the -1 that onBind treats as active, maps to the valid label.
     */
    private String getStatusText(int status) {
        String statusText = null;
        switch (status) {
            case 0:
                statusText = getString(R.string.fp_coupons_status_expired);
                break;
            case 1:
                statusText = getString(R.string.fp_coupons_status_used);
                break;
            default:
                statusText = getString(R.string.fp_coupons_status_valid);
                break;
        }

        return statusText;
    }

    /**
     * Shared by the three description lines: null or empty text removes the line with GONE, and
     * any other text is shown. Visibility is set both ways because holders are recycled.
     */
    void showDesc(TextView textView, String descText) {
        if(TextUtils.isEmpty(descText)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(descText);
        }
    }

    private String getString(int resId) {
        return AppContext.getContext().getResources().getString(resId);
    }

    private int getColor(int resId) {
        return AppContext.getContext().getResources().getColor(resId);
    }

    /**
     * setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set to
     * the drawable's minimum size before it is returned.
     */
    private Drawable getDrawable(int resId) {
        Drawable drawable = AppContext.getContext().getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * 根据商品类型打开对应的资源页面
     */
    private void onActionClick(int goodType) {
        if(ResourceTypes.isImage(goodType)) {
            EventLogger.onEvent(AppContext.getContext(), 125003, "壁纸");
            FPOnlineImageActivity.start(AppContext.getTopActivity());
        } else if(ResourceTypes.isVideo(goodType)) {
            EventLogger.onEvent(AppContext.getContext(), 125003, "视频");
            FPOnlineVideoActivity.start(AppContext.getTopActivity());
        } else if(ResourceTypes.isWXTheme(goodType)) {
            EventLogger.onEvent(AppContext.getContext(), 125003, "微信主题");
            FPOnlineWXThemeActivity.start(AppContext.getTopActivity());
        } else {
            EventLogger.onEvent(AppContext.getContext(), 125003, "通用");
            FPMainActivity.startShowResource(AppContext.getTopActivity());
        }
    }
}
