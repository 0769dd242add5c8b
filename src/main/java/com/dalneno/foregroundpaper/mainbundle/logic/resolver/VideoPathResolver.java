/*
 * Copies a picked video into the videos folder through ImagePathResolver.toLocal as an "mp4", and
 * both resolve overloads pass that result through silence. silence may replace the copy in place
 * with a remux that has only the video track. Callers therefore always get the path that toLocal
 * returned, or null when the copy failed.
 */
package com.dalneno.foregroundpaper.mainbundle.logic.resolver;

import android.content.Context;
import android.net.Uri;

import com.dalneno.foregroundpaper.app.AppContext;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperStorage;
import com.dalneno.foregroundpaper.mainbundle.settings.PaperSettings;
import com.dalneno.foregroundpaper.media.VideoRemuxer;

import java.io.File;

/**
 * Turns a picked video (an album or content uri, a file path or an online URL) into a file in the
 * videos folder, as ImagePathResolver does for pictures. While the video volume setting is off
 * the file keeps only its video track.
 */
public class VideoPathResolver {

    /**
     * The local file's path, or null when the video can't be had.
     */
    public static String resolve(Context context, Uri uri) {
        return silence(ImagePathResolver.toLocal(context, uri, PaperStorage.getVideoDir(), "mp4"));
    }

    public static String resolve(String path) {
        return silence(ImagePathResolver.toLocal(AppContext.getContext(), path, PaperStorage.getVideoDir(), "mp4"));
    }

    /**
     * Replaces the local file with its silent remux. When remuxing throws or writes nothing (no
     * video track), the file stays as it was, sound and all.
     */
    private static String silence(String localPath) {
        // A null path means the copy failed, and a true volume setting means the sound is kept, so
        // neither case is remuxed.
        if (localPath == null || PaperSettings.getVideoPaperVolume()) {
            return localPath;
        }
        File local = new File(localPath);
        // The remux is written beside the original, for example "/videos/a.mp4" to
        // "/videos/silent_a.mp4", so the rename below stays within one folder.
        File silent = new File(local.getParentFile(), "silent_" + local.getName());
        try {
            VideoRemuxer.remuxVideo(localPath, silent.getAbsolutePath());
        } catch (Exception e) {
            silent.delete();
        }
        // Length 0 covers both an output deleted after a throw and an empty output. The rename is
        // only tried when there is output, and whatever is left over is removed.
        if (silent.length() == 0 || !silent.renameTo(local)) {
            silent.delete();
        }
        return localPath;
    }
}
