/*
 * Keeps the picture, the text and the size in final fields, and builds a fresh vertical layout
 * each time createView is called. build is static, so code in this package can make the same
 * layout without an instance.
 */
package com.dalneno.foregroundpaper.mainbundle.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalneno.foregroundpaper.view.pagingrecyclerview.EmptyView;

/**
 * A picture with a line of text under it, centred. The picture takes the given size in dp, or its own size
 * where a size is 0.
 */
public class EmptyPlaceholderView extends EmptyView {
    private final int imageRes;
    private final int textRes;
    private final int imageWidthDp;
    private final int imageHeightDp;

    public EmptyPlaceholderView(int imageRes, int textRes, int imageWidthDp, int imageHeightDp) {
        this.imageRes = imageRes;
        this.textRes = textRes;
        this.imageWidthDp = imageWidthDp;
        this.imageHeightDp = imageHeightDp;
    }

    public EmptyPlaceholderView(int imageRes, int textRes) {
        // Sizes of 0 leave the picture at its own size.
        this(imageRes, textRes, 0, 0);
    }

    @Override
    public View createView(Context context) {
        return build(context, imageRes, textRes, imageWidthDp, imageHeightDp);
    }

    static View build(Context context, int imageRes, int textRes, int widthDp, int heightDp) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(context);
        image.setImageResource(imageRes);
        // dp become pixels through the display density, truncated by the cast: 120 dp at density 3
        // gives 360 px. A size of zero or less falls back to wrap content.
        layout.addView(image, new LinearLayout.LayoutParams(
                widthDp > 0 ? (int) (widthDp * density) : LinearLayout.LayoutParams.WRAP_CONTENT,
                heightDp > 0 ? (int) (heightDp * density) : LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(context);
        text.setText(textRes);
        text.setGravity(Gravity.CENTER);
        // Added with the layout's default params below the picture; the text's centre gravity
        // centres its lines.
        layout.addView(text);
        return layout;
    }
}
