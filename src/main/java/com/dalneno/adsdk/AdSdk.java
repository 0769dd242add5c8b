package com.dalneno.adsdk;

import android.content.Context;

import com.dalneno.adsdk.util.AdLogger;

/**
 * Holds the app's ad settings, given once at start.
 */
public class AdSdk {
    private static Context appContext;
    private static int versionCode;
    private static String channel;
    private static String appId;
    private static String appKey;

    public static void init(Context context, int versionCode, String channel, String appId, String appKey) {
        AdSdk.appContext = context.getApplicationContext();
        AdSdk.versionCode = versionCode;
        AdSdk.channel = channel;
        AdSdk.appId = appId;
        AdSdk.appKey = appKey;
        AdLogger.log("ad sdk init, app " + appId + ", version " + versionCode + ", channel " + channel);
    }
}
