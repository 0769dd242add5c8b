package com.dalneno.foregroundpaper.media;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.Locale;

public class UriUtils {
    /**
     * A content uri is a picture when the content resolver's type is image/*; any other uri (a
     * file uri, a bare path) when the extension of its last segment is a picture's.
     */
    public static boolean isImageUri(Context context, Uri uri) {
        String type;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            type = context.getContentResolver().getType(uri);
        } else {
            String name = uri.getLastPathSegment();
            int dot = name == null ? -1 : name.lastIndexOf('.');
            String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type != null && type.startsWith("image/");
    }
}
