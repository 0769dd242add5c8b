package com.dalneno.foregroundpaper.media;

import android.view.View;

public class DividerUtils {
    /**
     * The first row of a list has no divider above it.
     */
    public static void setDividerVisibility(int position, View divider) {
        if (divider != null) {
            divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        }
    }
}
