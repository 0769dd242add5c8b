package com.dalneno.foregroundpaper.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Records the app's events, with their labels, to the log; nothing is sent anywhere.
 */
public class EventLogger {
    static final String TAG = "EventLogger";
    private static final String CHANNEL_KEY = "CHANNEL";

    public static void init(Context context) {
        Log.i(TAG, "events of channel " + getChannel(context));
    }

    /**
     * The build channel, from the manifest's meta-data; empty when none is set.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String channel = metaData == null ? null : metaData.getString(CHANNEL_KEY);
            return channel == null ? "" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void onEvent(Context context, int eventId, String label) {
        Log.i(TAG, label == null ? String.valueOf(eventId) : eventId + " " + label);
    }

    public static void onEvent(Context context, int eventId) {
        onEvent(context, eventId, null);
    }
}
