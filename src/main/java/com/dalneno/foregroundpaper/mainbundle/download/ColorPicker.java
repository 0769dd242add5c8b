/*
 * Builds a one-row swatch dialog in code. The dialog is created first so each swatch's click
 * handler can close it. Then one View per entry of COLORS is added, each with a stroked
 * GradientDrawable background. The listener may be null; a tap then only closes the dialog.
 */
package com.dalneno.foregroundpaper.mainbundle.download;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import com.dalneno.foregroundpaper.mainbundle.R;

/**
 * A dialog with a row of colour swatches; tapping one reports its colour and closes the dialog.
 * The swatch of the current colour is outlined.
 */
public class ColorPicker {
    /**
     * A fixed palette in display order; the thick outline marks currentColor only when it exactly
     * equals one of these values.
     */
    private static final int[] COLORS = {
            Color.BLACK, Color.WHITE, 0xFFF44336, 0xFFFF9800,
            0xFFFFEB3B, 0xFF4CAF50, 0xFF2196F3, 0xFF9C27B0
    };

    public interface OnColorPickListener {
        void onPickColor(int color);
    }

    public static void show(Activity activity, int currentColor, final OnColorPickListener listener) {
        float density = activity.getResources().getDisplayMetrics().density;
        // Sizes are in dp converted to pixels: at density 2.0 a swatch is 56 px square and the
        // margin is 6 px.
        int size = (int) (28 * density);
        int margin = (int) (3 * density);

        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The row's padding is four margins (12 dp) around the swatches.
        row.setPadding(margin * 4, margin * 4, margin * 4, margin * 4);

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.fp_color_picker_title)
                .setView(row)
                .create();

        for (final int color : COLORS) {
            GradientDrawable swatch = new GradientDrawable();
            swatch.setColor(color);
            // Every swatch has a thin edge so white shows; the current colour a thick one.
            swatch.setStroke(color == currentColor ? margin : 1, Color.GRAY);

            View view = new View(activity);
            view.setBackground(swatch);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // color is the loop's final variable, so each click reports its own swatch's
                    // colour.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onPickColor(color);
                    }
                }
            });
            // Each swatch is size by size pixels with a margin on every side, so neighbouring
            // swatches sit two margins apart.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            row.addView(view, params);
        }
        dialog.show();
    }
}
