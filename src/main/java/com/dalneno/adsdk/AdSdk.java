package com.dalneno.adsdk;

import android.content.Context;

import com.dalneno.adsdk.util.AdLogger;

/**
 * Takes the app's ad settings once at start and logs them; nothing else reads them.
 */
public class AdSdk {
    public static void init(Context context, int versionCode, String channel, String appId, String appKey) {
        AdLogger.log("ad sdk init, app " + appId + ", version " + versionCode + ", channel " + channel);
    }
}
