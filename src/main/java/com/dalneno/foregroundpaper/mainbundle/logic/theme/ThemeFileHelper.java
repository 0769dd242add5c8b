/*
 * Picks one image from a theme path. A file is checked by its extension, and a folder is listed,
 * sorted and scanned for its first matching file.
 */
package com.dalneno.foregroundpaper.mainbundle.logic.theme;

import android.content.Context;

import java.io.File;
import java.util.Arrays;

/**
 * Finds the image a local theme is drawn from. A theme is stored as an image file, or as a folder
 * holding its images.
 */
public class ThemeFileHelper {

    /**
     * The theme's usable local path: an image file as it is, a folder's first image by name, or
     * null when there is none. Every theme type (0: WeChat) is laid out alike.
     */
    public static String resolveThemePath(Context context, int themeType, String path) {
        // path must not be null, because the File constructor throws on null.
        File theme = new File(path);
        if (theme.isFile()) {
            return isImage(theme) ? theme.getAbsolutePath() : null;
        }
        File[] files = theme.listFiles();
        // listFiles gives null when the path is not a folder or can't be read, for example when
        // the path is missing.
        if (files == null) {
            return null;
        }
        // Sorting in File's natural order compares path names, so "a.png" comes before "b.jpg".
        // Only direct children are checked, never subfolders.
        Arrays.sort(files);
        for (File file : files) {
            if (file.isFile() && isImage(file)) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    private static boolean isImage(File file) {
        String name = file.getName().toLowerCase();
        return name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")
                || name.endsWith(".webp") || name.endsWith(".gif");
    }
}
