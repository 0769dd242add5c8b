package com.dalneno.adsdk.util;

import android.util.Log;

public class AdLogger {
    private static final String TAG = "AdSdk";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
