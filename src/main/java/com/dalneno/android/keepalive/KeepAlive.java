package com.dalneno.android.keepalive;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

/**
 * Keeps a service of the app running: starts it now, then again every interval through AlarmManager
 * (a start of a running service only reaches its onStartCommand).
 */
public class KeepAlive {

    public static void init(Context context, String serviceClassName, String tag, long intervalMillis) {
        Intent intent = new Intent().setClassName(context, serviceClassName);
        context.startService(intent);
        PendingIntent restart = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + intervalMillis, intervalMillis, restart);
        Log.i(tag, "restarting " + serviceClassName + " every " + intervalMillis + " ms");
    }
}
