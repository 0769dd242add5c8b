/*
 * Lays out the app's storage folders and helps with the files in them. getStorageRoot picks the
 * root on each call. The folder getters go through dir, which creates the sub folder before
 * returning its path with a trailing separator, so callers can append a file name.
 * listNewestFirst, idOf and nameOf are what the local repositories use to turn folder entries into
 * models, and delete removes an entry with everything under it.
 */
package com.dalneno.foregroundpaper.mainbundle.logic;

import android.content.Context;

import com.dalneno.foregroundpaper.app.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The app's storage folders: a root in the app's external files dir (its files dir when there is no
 * external storage), with one sub folder per kind of local resource. A resource saved from the
 * content server is named after its id, "<id>.<ext>" or "<id>_<anything>", so the local lists can
 * give it back its id; any other name gives id 0.
 */
public class PaperStorage {

    /**
     * Newest first: by last change, then by name.
     */
    public static final Comparator<File> NEWEST_FIRST = new Comparator<File>() {
        @Override
        public int compare(File a, File b) {
            // The arguments are swapped so the later timestamp sorts first; equal times fall back
            // to names in reverse order, so "b.jpg" comes before "a.jpg".
            int byTime = Long.compare(b.lastModified(), a.lastModified());
            return byTime != 0 ? byTime : b.getName().compareTo(a.getName());
        }
    };

    /**
     * The root folder, ending with a separator.
     */
    public static String getStorageRoot() {
        Context context = AppContext.getContext();
        File root = context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is not available, so the internal
        // files dir is used instead.
        if (root == null) {
            root = context.getFilesDir();
        }
        return root.getAbsolutePath() + File.separator;
    }

    public static String getImageDir() {
        return dir("images");
    }

    public static String getVideoDir() {
        return dir("videos");
    }

    /**
     * Themes of type 0 are WeChat themes, in "wxtheme"; another type has its own folder beside it.
     */
    public static String getThemeDir(int themeType) {
        // Type 3, for example, gives the folder "wxtheme3".
        return dir(themeType == 0 ? "wxtheme" : "wxtheme" + themeType);
    }

    /**
     * The entries of a folder, newest first.
     */
    public static List<File> listNewestFirst(String dir) {
        File[] files = new File(dir).listFiles();
        // listFiles gives null for a missing folder or a read error, which becomes an empty list;
        // copying into an ArrayList lets callers add and remove entries.
        List<File> list = files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
        Collections.sort(list, NEWEST_FIRST);
        return list;
    }

    /**
     * The id a file's name starts with ("12.jpg", "12_cat.jpg" give 12), or 0.
     */
    public static long idOf(File file) {
        String name = file.getName();
        int end = 0;
        while (end < name.length() && Character.isDigit(name.charAt(end))) {
            end++;
        }
        boolean endsId = end == name.length() || name.charAt(end) == '.' || name.charAt(end) == '_';
        // At most 18 digits are accepted because any such number is below Long.MAX_VALUE, so
        // parseLong can't overflow; "12cat.jpg" stops at 'c', fails the separator test and gives
        // 0.
        if (end == 0 || end > 18 || !endsId) {
            return 0;
        }
        return Long.parseLong(name.substring(0, end));
    }

    /**
     * The name without its extension.
     */
    public static String nameOf(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with a dot, such as ".nomedia", whole; "a.b.jpg" gives
        // "a.b".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean delete(File file) {
        // Children go first because a folder only deletes once it is empty. Their results are
        // ignored, so one child left behind makes the folder's own delete, and the returned value,
        // false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    private static String dir(String name) {
        File dir = new File(getStorageRoot(), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
