/*
 * report queues an intent that carries the tab index. IntentService then runs onHandleIntent on
 * its worker thread, one intent at a time, and logs one event per call.
 */
package com.dalneno.foregroundpaper.mainbundle.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.dalneno.foregroundpaper.analytics.EventLogger;

/**
 * Records, off the main thread, that a main tab's ad was shown.
 */
public class ADExposureIntentService extends IntentService {
    private static final String KEY_TAB = "tab";

    public ADExposureIntentService() {
        super("ADExposureIntentService");
    }

    public static void report(Context context, int tabIndex) {
        context.startService(new Intent(context, ADExposureIntentService.class).putExtra(KEY_TAB, tabIndex));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // A missing tab extra logs tab 0. The index is appended to the label, so tab 2 ends
            // the label with 2.
            EventLogger.onEvent(this, 108001, "Tab广告曝光" + intent.getIntExtra(KEY_TAB, 0));
        }
    }
}
