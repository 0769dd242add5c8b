/*
 * Gates both touch paths on one flag, so a pager with swiping off neither takes touches from its
 * children nor drags pages.
 */
package com.dalneno.foregroundpaper.mainbundle.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off; pages still change in code.
 */
public class FPViewpaper extends ViewPager {
    private boolean swipeEnabled = true;

    public FPViewpaper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When swiping is off, returning false leaves touches to the child views, and
        // setCurrentItem still changes pages.
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipeEnabled && super.onTouchEvent(ev);
    }
}
