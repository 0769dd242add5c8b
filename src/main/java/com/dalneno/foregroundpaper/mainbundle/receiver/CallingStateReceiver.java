/*
 * Registered at run time through register, using the application context so it is not tied to any
 * screen. Each broadcast maps the call state to starting or stopping PaperFloatService.
 */
package com.dalneno.foregroundpaper.mainbundle.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.dalneno.foregroundpaper.app.AppContext;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatService;

/**
 * Hides the floating paper during a phone call: its service stops while the phone rings or a call
 * is on, and starts again when the phone is idle.
 */
public class CallingStateReceiver extends BroadcastReceiver {

    public static void register() {
        AppContext.getContext().registerReceiver(new CallingStateReceiver(),
                new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            // Starting the service while it already runs only reaches onStartCommand, so no second
            // overlay appears.
            PaperFloatService.start(context);
        } else if (state != null) {
            context.stopService(new Intent(context, PaperFloatService.class));
        }
    }
}
