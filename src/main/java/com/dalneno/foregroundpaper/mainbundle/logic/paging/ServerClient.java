/*
 * Builds GET or POST URLs from a base, a path and name/value pairs, sends them with
 * HttpURLConnection and parses a 200 answer with one shared Gson. Every failure, whether network,
 * status or JSON, becomes null, and the connection is disconnected in all cases. The base URL is
 * looked up anew for each request, so a changed setting applies to the next call.
 */
package com.dalneno.foregroundpaper.mainbundle.logic.paging;

import android.text.TextUtils;

import com.dalneno.foregroundpaper.prefs.PrefsStore;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Requests to the content server, parsed with Gson. The base URL is the system property fp.server
 * when set, else the "content_server" setting, else http://127.0.0.1:8765.
 */
public class ServerClient {
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8765";
    private static final String PROPERTY_BASE_URL = "fp.server";
    private static final String KEY_BASE_URL = "content_server";
    private static final int TIMEOUT_MS = 10000;

    private static final Gson GSON = new Gson();

    public static String getBaseUrl() {
        String url = System.getProperty(PROPERTY_BASE_URL);
        // An empty property counts as unset, and so does an empty stored setting below.
        if (TextUtils.isEmpty(url)) {
            url = PrefsStore.getInstance().getString(KEY_BASE_URL, null);
        }
        return TextUtils.isEmpty(url) ? DEFAULT_BASE_URL : url;
    }

    /**
     * GET path with the query made of params (name, value, name, value...; a List value goes
     * comma-separated), parsed as type; null on any failure.
     */
    public static <T> T get(String path, Type type, Object... params) {
        return request("GET", path, type, params);
    }

    public static <T> T post(String path, Type type, Object... params) {
        // POST also carries its parameters in the query string; no body is written.
        return request("POST", path, type, params);
    }

    private static <T> T request(String method, String path, Type type, Object[] params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(getBaseUrl() + path + query(params)).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Any status other than 200, including other 2xx codes, gives null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                // Gson gives null for an empty body, which callers read the same as a failure.
                return GSON.fromJson(reader, type);
            }
        } catch (IOException | JsonParseException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String query(Object[] params) throws IOException {
        StringBuilder query = new StringBuilder();
        // Pairs are read two at a time, and an odd trailing name has no value and is skipped;
        // ("page", 1, "size", 20) gives "?page=1&size=20".
        for (int i = 0; i + 1 < params.length; i += 2) {
            Object value = params[i + 1];
            if (value instanceof List) {
                value = TextUtils.join(",", (List<?>) value);
            }
            // The first pair opens with '?' and the rest join with '&'. Names go in raw; values
            // pass through URLEncoder, whose UnsupportedEncodingException is an IOException, hence
            // the throws clause.
            query.append(i == 0 ? '?' : '&')
                    .append(params[i])
                    .append('=')
                    .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        }
        return query.toString();
    }
}
