/*
 * Builds the adjust item lists for each paper screen. createBackgroundItems and createWXThemeItems
 * give one alpha bar each, and createTextControllers gives a text size bar followed by an alpha
 * bar. Every call makes new items and a new list, so controllers never share them.
 */
package com.dalneno.foregroundpaper.mainbundle.controller.adjust;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The adjust items each paper screen shows.
 */
public class ControllerFactory {
    public static final int MIN_ALPHA = 0;
    /**
     * Alpha covers 0 to 255, the full range of one colour channel byte.
     */
    public static final int MAX_ALPHA = 255;
    public static final int MIN_TEXT_SIZE = 12;
    public static final int MAX_TEXT_SIZE = 60;

    public static List<AdjustItem> createBackgroundItems() {
        List<AdjustItem> items = new ArrayList<>();
        items.add(createAlphaItem());
        return items;
    }

    public static List<AdjustItem> createWXThemeItems() {
        List<AdjustItem> items = new ArrayList<>();
        items.add(createAlphaItem());
        return items;
    }

    public static List<AdjustItem> createTextControllers() {
        List<AdjustItem> items = new ArrayList<>();
        // List order sets bar order: in an AdjustController, bar 0 is text size and bar 1 is
        // alpha.
        items.add(createTextSizeItem());
        items.add(createAlphaItem());
        return items;
    }

    private static AdjustItem createAlphaItem() {
        return new AdjustItem(R.string.fp_adjust_alpha, MIN_ALPHA, MAX_ALPHA) {
            @Override
            public int getValue(PaperConfig config) {
                return config.getAlpha();
            }

            @Override
            public void setValue(PaperConfig config, int value) {
                config.setAlpha(value);
            }
        };
    }

    private static AdjustItem createTextSizeItem() {
        return new AdjustItem(R.string.fp_adjust_text_size, MIN_TEXT_SIZE, MAX_TEXT_SIZE) {
            @Override
            public int getValue(PaperConfig config) {
                return config.getTextSize();
            }

            @Override
            public void setValue(PaperConfig config, int value) {
                config.setTextSize(value);
            }
        };
    }
}
