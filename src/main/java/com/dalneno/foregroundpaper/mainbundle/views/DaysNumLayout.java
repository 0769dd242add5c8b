/*
 * Builds its seven numbered marks once, in the constructor that takes attributes, so it is meant
 * to be inflated from layouts. setDaysNum only flips the selected state, which the selector
 * drawable shows.
 */
package com.dalneno.foregroundpaper.mainbundle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalneno.foregroundpaper.mainbundle.R;

/**
 * Seven day marks in a row; the first daysNum are lit (selected).
 */
public class DaysNumLayout extends LinearLayout {
    private static final int DAYS = 7;

    public DaysNumLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < DAYS; i++) {
            TextView mark = new TextView(context);
            mark.setText(String.valueOf(i + 1));
            mark.setGravity(Gravity.CENTER);
            mark.setBackgroundResource(R.drawable.fp_selector_day_mark);
            // A width of 0 with weight 1 shares the row equally among the seven marks.
            addView(mark, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setDaysNum(int daysNum) {
        for (int i = 0; i < getChildCount(); i++) {
            // Example: 3 lights marks 1 to 3; 0 or less lights none, and 7 or more lights all
            // seven.
            getChildAt(i).setSelected(i < daysNum);
        }
    }
}
