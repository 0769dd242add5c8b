package com.dalneno.foregroundpaper.view.pagingrecyclerview;

import android.content.Context;
import android.view.View;

/**
 * What a paging list shows when it has no items.
 */
public abstract class EmptyView {
    public abstract View createView(Context context);
}
