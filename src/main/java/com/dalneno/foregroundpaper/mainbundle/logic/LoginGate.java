/*
 * Stores the privacy consent as one boolean in PrefsStore, which is false until open writes true.
 * The shown code never writes it back to false.
 */
package com.dalneno.foregroundpaper.mainbundle.logic;

import android.content.Context;

import com.dalneno.foregroundpaper.prefs.PrefsStore;

/**
 * The privacy consent: closed until the user agrees in the consent dialog, then open for good.
 */
public class LoginGate {
    private static final String KEY_AGREED = "privacy_agreed";

    public static boolean isOpen(Context context) {
        return PrefsStore.getInstance().getBoolean(KEY_AGREED, false);
    }

    public static void open(Context context) {
        PrefsStore.getInstance().putBoolean(KEY_AGREED, true);
    }
}
