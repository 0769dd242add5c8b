package com.dalneno.foregroundpaper.view.pagingrecyclerview;

import android.content.Context;
import android.view.View;

/**
 * What a paging list that needs a signed-in user shows instead of its items when nobody is signed in.
 */
public abstract class NotLoginTip {
    public abstract View createView(Context context);
}
