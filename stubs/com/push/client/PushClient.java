/*
 * Stand-in for the push service: no registry serves the push SDK, so this hands out the device token
 * the service would. The token is a random id, made on the first register and kept in
 * SharedPreferences, so it stays the same across starts. It receives no messages.
 */
package com.push.client;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushClient {

    private static final String PREFS_NAME = "push_client";
    private static final String KEY_TOKEN = "device_token";

    private static String token;

    /**
     * Registers this device and keeps its token.
     */
    public static synchronized void register(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String saved = prefs.getString(KEY_TOKEN, null);
        if (saved == null) {
            saved = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, saved).apply();
        }
        token = saved;
    }

    /**
     * The device token, or null before register.
     */
    public static synchronized String getToken() {
        return token;
    }
}
