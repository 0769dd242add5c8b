/*
 * Stand-in for Baidu's statistics SDK (no registry serves it): called members only, under the names
 * the app calls (a(..) starts the statistics). It records the calls in the log; nothing is sent.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Each call only writes to the log in this stub, where Baidu's StatService keeps these settings
 * and sends the statistics it gathers.
 */
public class StatService {
    private static final String TAG = "StatService";

    public static void setAppKey(String appKey) {
        Log.i(TAG, "app key " + appKey);
    }

    public static void setAppChannel(Context context, String channel, boolean withChannel) {
        Log.i(TAG, "channel " + channel + " " + withChannel);
    }

    public static void a(Context context) {
        Log.i(TAG, "start");
    }
}
