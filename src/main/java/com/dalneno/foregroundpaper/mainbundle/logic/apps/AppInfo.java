/*
 * Holds one installed app for a selectable list: the identity fields are fixed at construction,
 * and only the checked flag changes afterwards.
 */
package com.dalneno.foregroundpaper.mainbundle.logic.apps;

import android.graphics.drawable.Drawable;

/**
 * 已安装的应用：图标、名称、包名，以及是否被选中
 */
public class AppInfo {
    private final String packageName;
    private final String name;
    private final Drawable icon;
    /**
     * The selection state and the one mutable field; getter and setter take no lock.
     */
    private boolean checked;

    public AppInfo(String packageName, String name, Drawable icon, boolean checked) {
        this.packageName = packageName;
        this.name = name;
        this.icon = icon;
        this.checked = checked;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
