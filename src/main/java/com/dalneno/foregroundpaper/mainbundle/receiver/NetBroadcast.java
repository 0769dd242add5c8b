/*
 * Checks the network on each broadcast it receives and calls PushManager.init when a network is
 * available; it does nothing while offline.
 */
package com.dalneno.foregroundpaper.mainbundle.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalneno.foreground.push.PushManager;
import com.dalneno.foregroundpaper.media.NetworkUtils;

/**
 * On a connectivity change that brings the network up, registers with the push service again, as
 * the start may have had no connection.
 */
public class NetBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            PushManager.init(context);
        }
    }
}
