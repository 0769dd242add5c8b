/*
 * Reads the content server's clock from the Date header of a request to its root and stores it
 * through PaperSettings as a formatted time string. It is one ConfigManager source, so load runs
 * off the main thread.
 */
package com.dalneno.foregroundpaper.mainbundle.logic.config;

import android.content.Context;

import com.dalneno.foregroundpaper.mainbundle.logic.paging.ServerClient;
import com.dalneno.foregroundpaper.mainbundle.settings.PaperSettings;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The server's clock: every answer of the content server carries it in its Date header; it is kept
 * as the server's current time, in local time.
 */
public class ConfigLoader implements ConfigManager.ConfigSource {
    private static final ConfigLoader INSTANCE = new ConfigLoader();

    public static ConfigLoader getInstance() {
        return INSTANCE;
    }

    @Override
    public void load(Context context) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ServerClient.getBaseUrl() + "/").openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Asking for the status code sends the request and reads the headers; any status, even
            // an error, still carries a Date.
            connection.getResponseCode();
            long date = connection.getDate();
            connection.disconnect();
            // getDate gives 0 when the answer has no Date header, and then the stored time is left
            // as it was.
            if (date > 0) {
                // SimpleDateFormat formats in the device's default time zone.
                PaperSettings.setServerCurrentTime(
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(date)));
            }
        } catch (IOException e) {
            // no answer: the last time kept stays
        }
    }
}
