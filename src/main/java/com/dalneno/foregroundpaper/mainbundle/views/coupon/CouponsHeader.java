package com.dalneno.foregroundpaper.mainbundle.views.coupon;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalneno.foregroundpaper.image.display.ImageDisplayHelper;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.settings.PaperSettings;

/**
 * The top of the coupon centre: its poster, when one is set, above its title.
 */
public class CouponsHeader extends LinearLayout {
    private static final int POSTER_HEIGHT_DP = 150;

    public CouponsHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;

        String posterUrl = PaperSettings.getCouponPosterUrl();
        if (!TextUtils.isEmpty(posterUrl)) {
            ImageView poster = new ImageView(context);
            poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(poster, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (POSTER_HEIGHT_DP * density)));
            ImageDisplayHelper.display(poster, posterUrl);
        }

        TextView title = new TextView(context);
        title.setText(R.string.fp_get_coupon_center_title);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        int padding = (int) (12 * density);
        title.setPadding(padding, padding, padding, padding);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
