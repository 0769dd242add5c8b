package com.dalneno.foregroundpaper.media;

import android.os.Build;

public class DeviceUtils {
    /**
     * Whether the floating window's permission can be reopened the usual way: vivo keeps its own
     * permission screen.
     */
    public static boolean isSupportedDevice() {
        return !"vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
