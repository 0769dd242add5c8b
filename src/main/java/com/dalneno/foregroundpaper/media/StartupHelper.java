package com.dalneno.foregroundpaper.media;

import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

public class StartupHelper {
    /**
     * A path worth resolving: non-empty, and either an http(s) URL or an existing local file.
     */
    public static boolean isValidPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String lower = path.toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://") || new File(path).isFile();
    }
}
