package com.dalneno.foregroundpaper.mainbundle.views.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.FPFragmentActivity;
import com.dalneno.foregroundpaper.mainbundle.fragment.coupons.ValidCouponsFragment;
import com.dalneno.foregroundpaper.mainbundle.logic.resource.ResourceTypes;
import com.dalneno.foregroundpaper.mainbundle.model.coupon.Coupon;
import com.dalneno.foregroundpaper.mainbundle.settings.PaperSettings;
import com.vellano.account.pay.coupon.CouponProvider;
import com.vellano.account.pay.coupon.PriceListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment centre's coupon panel for one item: shows the coupon the payment uses and lowers the
 * price by its amount (to the cent, never below 0). The coupon is the user's choice
 * (PaperSettings.getSelectedCouponForPay) when that one can pay for the item, else none. Usable:
 * valid, and made for the item's type or for every type. A tap opens the valid coupons to choose
 * among the usable ones.
 */
public class CouponPanelView extends LinearLayout implements CouponProvider {
    private final int goodType;
    private final float price;
    private final List<Coupon> coupons;
    private final TextView textView;
    private Coupon coupon;
    private PriceListener listener;

    /**
     * coupons: the user's coupons (PaymentHelper.getCoupons), null when they could not be had.
     */
    public CouponPanelView(Context context, int goodType, float price, List<Coupon> coupons) {
        super(context);
        this.goodType = goodType;
        this.price = price;
        this.coupons = coupons;
        setOrientation(VERTICAL);
        inflate(context, R.layout.fp_view_coupon_panel, this);
        textView = (TextView) findViewById(R.id.fp_coupon_panel_text);
        coupon = pickCoupon();
        showCoupon();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), FPFragmentActivity.class)
                        .putExtra(FPFragmentActivity.KEY_FRAGMENT, ValidCouponsFragment.class.getName())
                        .putExtra("key_selected_coupon_id", coupon == null ? 0 : coupon.getCouponId())
                        .putIntegerArrayListExtra("key_available_coupon_ids", getUsableIds())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    @Override
    public void bind(PriceListener listener) {
        this.listener = listener;
        if (coupon != null) {
            listener.onPriceChanged(getPriceAfterCoupon());
        }
    }

    @Override
    public String getCouponId() {
        return coupon == null ? null : String.valueOf(coupon.getCouponId());
    }

    /**
     * The user may have chosen another coupon while away: the panel and the price follow it.
     */
    @Override
    public void onActivityResume(Activity activity) {
        Coupon picked = pickCoupon();
        if (picked != coupon) {
            coupon = picked;
            showCoupon();
            if (listener != null) {
                listener.onPriceChanged(getPriceAfterCoupon());
            }
        }
    }

    @Override
    public void onActivityPause(Activity activity) {
        // Nothing to keep: the user's choice is stored where it is made, in the coupon list.
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        listener = null;
    }

    private float getPriceAfterCoupon() {
        if (coupon == null) {
            return price;
        }
        return Math.max(0, Math.round((price - coupon.getAmount()) * 100) / 100f);
    }

    private Coupon pickCoupon() {
        if (coupons == null) {
            return null;
        }
        int chosenId = PaperSettings.getSelectedCouponForPay();
        for (Coupon candidate : coupons) {
            if (candidate.getCouponId() == chosenId && isUsable(candidate)) {
                return candidate;
            }
        }
        return null;
    }

    private ArrayList<Integer> getUsableIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; coupons != null && i < coupons.size(); i++) {
            if (isUsable(coupons.get(i))) {
                ids.add(coupons.get(i).getCouponId());
            }
        }
        return ids;
    }

    private boolean isUsable(Coupon candidate) {
        int type = candidate.getGoodType();
        boolean forEveryType = !ResourceTypes.isImage(type) && !ResourceTypes.isVideo(type)
                && !ResourceTypes.isWXTheme(type) && !ResourceTypes.isCombine(type);
        return candidate.isSelectable() && (type == goodType || forEveryType);
    }

    private void showCoupon() {
        if (coupon == null) {
            textView.setText(R.string.fp_pay_coupon_none);
        } else {
            textView.setText(getContext().getString(R.string.fp_pay_coupon_applied, coupon.getTitle(), coupon.getDesc()));
        }
    }
}
