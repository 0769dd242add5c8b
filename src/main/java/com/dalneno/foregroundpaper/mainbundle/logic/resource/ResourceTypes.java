/*
 * Gives names to the server's integer type codes, and each is* method tests a code for equality
 * with one of them.
 */
package com.dalneno.foregroundpaper.mainbundle.logic.resource;

/**
 * The content server's resource type codes (resType, goodType): 4 image, 71 video, 80026 WeChat
 * theme module, as PagingSources and FPBackgroundConfigActivity use them; 100 combined resource.
 */
public class ResourceTypes {
    public static final int IMAGE = 4;
    public static final int VIDEO = 71;
    public static final int WX_THEME = 80026;
    public static final int COMBINE = 100;

    /**
     * Any code other than the four listed, such as 5, makes all four tests return false.
     */
    public static boolean isImage(int resType) {
        return resType == IMAGE;
    }

    public static boolean isVideo(int resType) {
        return resType == VIDEO;
    }

    public static boolean isWXTheme(int resType) {
        return resType == WX_THEME;
    }

    public static boolean isCombine(int resType) {
        return resType == COMBINE;
    }
}
