/*
 * Stores any object under a key as Gson JSON in the private SharedPreferences file named by NAME,
 * and reads it back by class. The singleton is created on the first getInstance, and the
 * preferences are looked up through AppContext on every call.
 */
package com.dalneno.foregroundpaper.mainbundle.logic.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalneno.foregroundpaper.app.AppContext;
import com.google.gson.Gson;

/**
 * Typed values kept as JSON, so that they outlive a restart.
 */
public class CacheManager {
    private static final String NAME = "paper_cache";
    private static CacheManager instance;
    private final Gson gson = new Gson();

    public static synchronized void init() {
        if (instance == null) {
            instance = new CacheManager();
        }
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static CacheManager getInstance() {
        init();
        return instance;
    }

    public void put(String key, Object value) {
        // apply updates memory at once and writes to disk in the background.
        prefs().edit().putString(key, gson.toJson(value)).apply();
    }

    /**
     * The value stored under key, or null when there is none.
     */
    public <T> T get(String key, Class<T> type) {
        String json = prefs().getString(key, null);
        // A Class token can't carry a generic element type, so a stored List comes back with
        // Gson's default element objects.
        return json == null ? null : gson.fromJson(json, type);
    }
}
