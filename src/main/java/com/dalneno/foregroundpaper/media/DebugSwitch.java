package com.dalneno.foregroundpaper.media;

import com.dalneno.foregroundpaper.prefs.PrefsStore;

/**
 * The debug screen's test mode, kept across restarts.
 */
public class DebugSwitch {
    private static final String KEY = "debugSwitchEnabled";

    public static boolean isEnabled() {
        return PrefsStore.getInstance().getBoolean(KEY, false);
    }

    public static void setEnabled(boolean enabled) {
        PrefsStore.getInstance().putBoolean(KEY, enabled);
    }
}
