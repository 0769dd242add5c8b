/*
 * A row of an icon and a label built in code. Callers set the icon and either an action text or a
 * price; setPrice picks the free label or the lower valid price.
 */
package com.dalneno.foregroundpaper.mainbundle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalneno.foregroundpaper.mainbundle.R;

/**
 * The button of a resource cell: a type or download icon beside a label, which is a price or an
 * action such as download or apply.
 */
public class DownLoadItemView extends LinearLayout {
    private ImageView iconView;
    private TextView textView;

    public DownLoadItemView(Context context) {
        this(context, null);
    }

    public DownLoadItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        // Starts with the download icon until setIcon replaces it.
        iconView.setImageResource(R.drawable.icon_download);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setIcon(int drawableRes) {
        iconView.setImageResource(drawableRes);
    }

    /**
     * Takes a string resource id, unlike the String overload below.
     */
    public void setText(int stringRes) {
        textView.setText(stringRes);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * Free shows the free label; otherwise the promotion price when there is one below the price,
     * else the price.
     */
    public void setPrice(boolean free, float price, float promotionPrice) {
        if (free) {
            textView.setText(R.string.fp_download_free);
        } else {
            // Example: price 6 with promotion 3 shows 3, while a promotion of 0 or of 8 shows 6.
            float shown = promotionPrice > 0 && promotionPrice < price ? promotionPrice : price;
            // The chosen float is passed to the format string as its argument.
            textView.setText(getContext().getString(R.string.fp_download_price, shown));
        }
    }
}
