/*
 * Creates the SDK folder under a class-wide lock. When createDir returns false the flag stays
 * false, so the next call tries again.
 */
package com.vellano.account.login.init;

import com.dalneno.foregroundpaper.media.FileUtils;
import com.vellano.account.login.StorageConfig;

/**
 * Readies the SDK before it touches its files; later calls find it ready.
 */
public class SdkInitializer {
    private static boolean initialized;

    public static synchronized void initialize() {
        if (!initialized) {
            initialized = FileUtils.createDir(StorageConfig.BASE_DIR);
        }
    }
}
