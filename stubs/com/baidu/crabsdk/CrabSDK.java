/*
 * Stand-in for Baidu's crash SDK (no registry serves it): called members only. It records the app key
 * in the log; nothing is sent.
 */
package com.baidu.crabsdk;

import android.content.Context;
import android.util.Log;

public class CrabSDK {
    /**
     * Only logs the app key here, where Baidu's CrabSDK.init sets up catching and uploading
     * crashes.
     */
    public static void init(Context context, String appKey) {
        Log.i("CrabSDK", "init " + appKey);
    }
}
