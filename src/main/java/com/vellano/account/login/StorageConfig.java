/*
 * Works out the SDK's folder once, while the class initialises, so AppContext.getContext must
 * already return a context when BASE_DIR is first read.
 */
package com.vellano.account.login;

import android.content.Context;

import com.dalneno.foregroundpaper.app.AppContext;

import java.io.File;

/**
 * Where the account and payment SDK keeps its files.
 */
public class StorageConfig {
    /**
     * The SDK's folder (item icons of the payment centre), without a trailing separator: "account"
     * in the app's external files dir, or in its files dir when there is no external storage.
     * SdkInitializer.initialize makes it.
     */
    public static final String BASE_DIR = baseDir();

    private static String baseDir() {
        Context context = AppContext.getContext();
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        return new File(root, "account").getAbsolutePath();
    }
}
