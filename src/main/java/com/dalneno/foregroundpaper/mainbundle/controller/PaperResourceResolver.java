/*
 * Fills a PaperConfig's drawable frame list from its srcRes code. Codes 1 to 4 each select a fixed
 * set of drawables in ascending order: fruit, planet and christmas have five each, and beauty has
 * ten. Any other code, including 0, leaves the config untouched.
 */
package com.dalneno.foregroundpaper.mainbundle.controller;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;

/**
 * <p>壁纸资源</p>
 *
 */
public class PaperResourceResolver {
    /**
     * Works in place on config and returns nothing, so callers read the list back from the config.
     * An unknown code such as 5 falls to the default branch, which keeps any list set earlier.
     */
    public static void resolveSrcResList(PaperConfig config) {
        int srcRes = config.getSrcRes();
        // 0 means the config has no resource list
        if (srcRes == 0) {
            return;
        }
        switch (srcRes) {
            case 1:
                config.setSrcResList(new int[]{
                        R.drawable.fp_tan_fruit_1,
                        R.drawable.fp_tan_fruit_2,
                        R.drawable.fp_tan_fruit_3,
                        R.drawable.fp_tan_fruit_4,
                        R.drawable.fp_tan_fruit_5});
                break;
            case 2:
                config.setSrcResList(new int[]{
                        R.drawable.fp_tan_planet_1,
                        R.drawable.fp_tan_planet_2,
                        R.drawable.fp_tan_planet_3,
                        R.drawable.fp_tan_planet_4,
                        R.drawable.fp_tan_planet_5});
                break;
            case 3:
                config.setSrcResList(new int[]{
                        R.drawable.fp_tan_christmas_1,
                        R.drawable.fp_tan_christmas_2,
                        R.drawable.fp_tan_christmas_3,
                        R.drawable.fp_tan_christmas_4,
                        R.drawable.fp_tan_christmas_5});
                break;
            // Code 4 is the only set with ten frames, numbered 1 through 10; the other codes each
            // have five.
            case 4:
                config.setSrcResList(new int[]{
                        R.drawable.fp_tan_beauty_1,
                        R.drawable.fp_tan_beauty_2,
                        R.drawable.fp_tan_beauty_3,
                        R.drawable.fp_tan_beauty_4,
                        R.drawable.fp_tan_beauty_5,
                        R.drawable.fp_tan_beauty_6,
                        R.drawable.fp_tan_beauty_7,
                        R.drawable.fp_tan_beauty_8,
                        R.drawable.fp_tan_beauty_9,
                        R.drawable.fp_tan_beauty_10});
                break;
            default:
                break;
        }
    }
}
