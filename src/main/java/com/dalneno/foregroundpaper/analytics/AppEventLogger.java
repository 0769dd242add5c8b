package com.dalneno.foregroundpaper.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Records page starts and ends, and advert shows and clicks, to the log.
 */
public class AppEventLogger {
    public static void logStart(Context context, int pageId) {
        Log.i(EventLogger.TAG, "start " + pageId);
    }

    public static void logStop(Context context, int pageId) {
        Log.i(EventLogger.TAG, "stop " + pageId);
    }

    public static void logAdShow(Context context, int pageId, int position, int adId, int count, String statInfo) {
        Log.i(EventLogger.TAG, "ad show " + pageId + " " + position + " " + adId + " " + count + " " + statInfo);
    }

    public static void logAdClick(Context context, int pageId, int position, int adId, int count, String statInfo) {
        Log.i(EventLogger.TAG, "ad click " + pageId + " " + position + " " + adId + " " + count + " " + statInfo);
    }
}
