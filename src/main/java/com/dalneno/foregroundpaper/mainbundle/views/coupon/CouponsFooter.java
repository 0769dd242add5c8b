package com.dalneno.foregroundpaper.mainbundle.views.coupon;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.dalneno.foregroundpaper.mainbundle.R;

/**
 * The bottom of the coupon centre: a line on how its coupons are claimed and used.
 */
public class CouponsFooter extends TextView {

    public CouponsFooter(Context context) {
        super(context);
        setText(R.string.fp_get_coupon_center_rules);
        setTextSize(12);
        setTextColor(context.getResources().getColor(R.color.fp_gray_3));
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }
}
