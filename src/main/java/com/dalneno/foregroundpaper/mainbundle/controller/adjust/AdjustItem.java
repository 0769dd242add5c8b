/*
 * Holds one adjustable property's label resource and the min and max for its bar. Subclasses
 * choose which PaperConfig field getValue reads and setValue writes. Nothing in this class clamps
 * a value to the range.
 */
package com.dalneno.foregroundpaper.mainbundle.controller.adjust;

import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;

/**
 * One adjustable property of a paper: its label, its range, and how it is read from and written
 * to a PaperConfig.
 */
public abstract class AdjustItem {
    private final int titleRes;
    private final int min;
    private final int max;

    public AdjustItem(int titleRes, int min, int max) {
        this.titleRes = titleRes;
        this.min = min;
        this.max = max;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public abstract int getValue(PaperConfig config);

    public abstract void setValue(PaperConfig config, int value);
}
