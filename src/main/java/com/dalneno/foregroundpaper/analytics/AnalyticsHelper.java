package com.dalneno.foregroundpaper.analytics;

import android.content.Context;

public class AnalyticsHelper {
    public static void log(Context context, int eventId, String label) {
        EventLogger.onEvent(context, eventId, label);
    }
}
