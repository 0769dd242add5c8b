package com.dalneno.foregroundpaper.media;

import android.content.Context;
import android.text.TextUtils;

import com.dalneno.foregroundpaper.mainbundle.logic.PaperStorage;

import java.io.File;
import java.util.Locale;

public class StartupHelper {
    /**
     * What start-up needs on disk: the storage folders of the local resources.
     */
    public static void start(Context context) {
        PaperStorage.getImageDir();
        PaperStorage.getVideoDir();
        PaperStorage.getThemeDir(0);
    }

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
