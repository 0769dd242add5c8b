/*
 * Copies or downloads a picture into the images folder under a fresh "pick_" name and returns the
 * new path. The Uri overload sends file and scheme-less uris to the path overload, web uris to
 * download, and the rest to the content resolver. The path overload routes web and uri strings
 * back the same way, so each source ends in download or save. Both toLocal overloads take the
 * folder and default extension as parameters and are package-visible, so another resolver can
 * reuse them for another folder.
 */
package com.dalneno.foregroundpaper.mainbundle.logic.resolver;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.dalneno.common.util.AppUtils;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperStorage;
import com.dalneno.foregroundpaper.media.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.UUID;

/**
 * Turns a picked picture (an album or content uri, a file path or an online URL) into a file of
 * its own in the images folder. VideoPathResolver does the same for the videos folder.
 */
public class ImagePathResolver {

    /**
     * The local file's path, or null when the picture can't be had.
     */
    public static String resolve(Context context, Uri uri) {
        // Pictures with no readable extension get "jpg".
        return toLocal(context, uri, PaperStorage.getImageDir(), "jpg");
    }

    public static String resolve(Context context, String path) {
        return toLocal(context, path, PaperStorage.getImageDir(), "jpg");
    }

    static String toLocal(Context context, Uri uri, String dir, String defaultExtension) {
        String scheme = uri.getScheme();
        // A uri with no scheme is taken as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return toLocal(context, uri.getPath(), dir, defaultExtension);
        }
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return download(uri.toString(), dir, defaultExtension);
        }
        // Album and other content uris are read through the content resolver; the extension
        // comes from their type.
        ContentResolver resolver = context.getContentResolver();
        // When the type maps to no extension, the extension of the last path segment is used, or
        // the default if it has none.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        if (extension == null) {
            extension = extensionOf(uri.getLastPathSegment(), defaultExtension);
        }
        try (InputStream in = resolver.openInputStream(uri)) {
            return save(in, dir, extension);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /**
     * A file already in dir is used as it is; any other local file is copied into it.
     */
    static String toLocal(Context context, String path, String dir, String defaultExtension) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String lower = path.toLowerCase(Locale.US);
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return download(path, dir, defaultExtension);
        }
        if (lower.startsWith("content://") || lower.startsWith("file://")) {
            return toLocal(context, Uri.parse(path), dir, defaultExtension);
        }
        File file = new File(path).getAbsoluteFile();
        if (!file.isFile()) {
            return null;
        }
        // A file whose parent is dir itself is returned without copying. Any other file gets a new
        // copy, so picking the same outside file twice makes two files.
        if (new File(dir).getAbsoluteFile().equals(file.getParentFile())) {
            return file.getPath();
        }
        try (InputStream in = new FileInputStream(file)) {
            return save(in, dir, extensionOf(file.getName(), defaultExtension));
        } catch (IOException e) {
            return null;
        }
    }

    private static String download(String url, String dir, String defaultExtension) {
        // Only the extension of the URL's file name is kept; the local name is a new pick_ name.
        File target = newFile(dir, extensionOf(FileUtils.toFileName(url), defaultExtension));
        try {
            AppUtils.downloadFile(url, target.getPath());
            return target.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes the stream to "pick_<unique>.<extension>" in dir. A failed or empty copy leaves no
     * file and gives null.
     */
    private static String save(InputStream in, String dir, String extension) {
        File target = newFile(dir, extension);
        long total = 0;
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                total += read;
            }
        } catch (IOException e) {
            // A failed copy is treated like an empty one, so the partial file is removed below.
            total = 0;
        }
        if (total == 0) {
            target.delete();
            return null;
        }
        return target.getAbsolutePath();
    }

    private static File newFile(String dir, String extension) {
        FileUtils.createDir(dir);
        // A random UUID with its dashes removed is 32 hex characters, so each call makes a new
        // name.
        return new File(dir, "pick_" + UUID.randomUUID().toString().replace("-", "") + "." + extension);
    }

    private static String extensionOf(String name, String defaultExtension) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        // A missing dot or a trailing dot gives the default, as for "photo" and "photo.";
        // "a.tar.GZ" gives "gz".
        if (dot < 0 || dot == name.length() - 1) {
            return defaultExtension;
        }
        return name.substring(dot + 1).toLowerCase(Locale.US);
    }
}
