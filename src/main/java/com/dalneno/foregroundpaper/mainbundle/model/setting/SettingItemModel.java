/*
 * Describes one row of the settings list as a type code plus a title, a summary, a switch binding
 * and a target intent, all final. Because the constructor is private, rows come only from header,
 * switchItem or entry. Each of these fills just the fields its kind uses and leaves the rest 0 or
 * null.
 */
package com.dalneno.foregroundpaper.mainbundle.model.setting;

import android.content.Intent;

/**
 * 设置列表的一项：分组标题、开关项，或点击后打开另一页面的入口项
 */
public class SettingItemModel {
    public static final int TYPE_SWITCH = 1;
    public static final int TYPE_ENTRY = 2;
    // SettingAdapter gives this type its own view type.
    public static final int TYPE_HEADER = 14;

    /**
     * Where a switch item reads and writes its value.
     */
    public interface SwitchValue {
        /**
         * Called while the row is bound, to show the current value.
         */
        boolean get();

        /**
         * Called on every change of the switch, whether the tap was on the switch itself or on the
         * row.
         */
        void set(boolean enabled);
    }

    private final int itemType;
    private final int titleRes;
    private final int summaryRes;
    private final SwitchValue switchValue;
    private final Intent intent;

    private SettingItemModel(int itemType, int titleRes, int summaryRes, SwitchValue switchValue, Intent intent) {
        this.itemType = itemType;
        this.titleRes = titleRes;
        this.summaryRes = summaryRes;
        this.switchValue = switchValue;
        this.intent = intent;
    }

    public static SettingItemModel header(int titleRes) {
        return new SettingItemModel(TYPE_HEADER, titleRes, 0, null, null);
    }

    public static SettingItemModel switchItem(int titleRes, SwitchValue switchValue) {
        return new SettingItemModel(TYPE_SWITCH, titleRes, 0, switchValue, null);
    }

    /**
     * summaryRes may be 0 for no summary, and a null intent gives a row that does nothing when
     * tapped.
     */
    public static SettingItemModel entry(int titleRes, int summaryRes, Intent intent) {
        return new SettingItemModel(TYPE_ENTRY, titleRes, summaryRes, null, intent);
    }

    public int getItemType() {
        return itemType;
    }

    public int getTitleRes() {
        return titleRes;
    }

    /**
     * 0 when the item has no summary.
     */
    public int getSummaryRes() {
        return summaryRes;
    }

    public SwitchValue getSwitchValue() {
        return switchValue;
    }

    public Intent getIntent() {
        return intent;
    }
}
