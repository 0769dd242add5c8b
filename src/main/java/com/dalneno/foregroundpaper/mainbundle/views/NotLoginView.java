package com.dalneno.foregroundpaper.mainbundle.views;

import android.content.Context;
import android.view.View;

import com.dalneno.foregroundpaper.view.pagingrecyclerview.NotLoginTip;

/**
 * A picture with the sign-in tip under it.
 */
public class NotLoginView extends NotLoginTip {
    private final int imageRes;
    private final int textRes;

    public NotLoginView(int imageRes, int textRes) {
        this.imageRes = imageRes;
        this.textRes = textRes;
    }

    @Override
    public View createView(Context context) {
        return EmptyPlaceholderView.build(context, imageRes, textRes, 0, 0);
    }
}
