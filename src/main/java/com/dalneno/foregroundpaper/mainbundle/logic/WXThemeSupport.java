/*
 * Answers the three checks behind the theme feature: whether the package in WECHAT_PACKAGE is
 * installed, whether this app may draw overlays, and whether PaperManager currently holds a theme
 * config. Each is a fresh query, and nothing is cached.
 */
package com.dalneno.foregroundpaper.mainbundle.logic;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Whether the WeChat theme can be used: WeChat must be installed, and the paper is drawn over
 * WeChat, so the app needs the overlay permission.
 */
public class WXThemeSupport {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * WeChat is installed.
     */
    public static boolean isSupported(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so reaching
            // the return means it is installed.
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The app may draw over other apps; before Android M that needs no grant.
     */
    public static boolean isWXThemeEnabled(Context context) {
        // canDrawOverlays exists only from API 23 on, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * A WeChat-theme paper is active.
     */
    public static boolean isWXThemeActive(Context context) {
        return PaperManager.getInstance().getWXThemeConfig() != null;
    }
}
