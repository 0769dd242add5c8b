/*
 * Formats a time in milliseconds as a yyyy-MM-dd day in the device's default time zone, using a
 * new SimpleDateFormat for each call.
 */
package com.dalneno.foregroundpaper.mainbundle.download;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {
    /**
     * The day, in the form of the date part of the server's time ("2020-05-01 08:00:00").
     */
    public static String formatDate(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeMillis));
    }
}
