/*
 * Base for lists of saved configs, each list stored as one JSON array string under a PrefsStore
 * key. The static read and write lock ConfigListController.class, the same monitor that delete and
 * the subclasses take around a read, change and write, so every list shares one lock. Each
 * instance caches the last list it read. loadConfigs refreshes that cache off the main thread and
 * then tells the listener. The options dialog applies or deletes one entry.
 */
package com.dalneno.foregroundpaper.mainbundle.controller.config;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.media.ThreadUtils;
import com.dalneno.foregroundpaper.prefs.PrefsStore;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of saved configs kept as JSON in PrefsStore under one key: loads it for its listener, and offers a
 * config's options (apply, delete).
 */
public abstract class ConfigListController<T> {
    /**
     * One Gson shared by all subclasses; entries are matched by their JSON text, so two entries
     * count as equal when they serialize the same.
     */
    static final Gson GSON = new Gson();

    public interface ReloadListener {
        void reloadData();
    }

    private final String key;
    private final Type listType;
    private ReloadListener listener;
    private List<T> configs;

    protected ConfigListController(String key, Type listType) {
        this.key = key;
        this.listType = listType;
    }

    static synchronized <C> List<C> read(String key, Type listType) {
        // A missing key reads as "[]", an empty list; a stored JSON null gives null, which is
        // replaced here by a new list.
        List<C> list = GSON.fromJson(PrefsStore.getInstance().getString(key, "[]"), listType);
        return list == null ? new ArrayList<C>() : list;
    }

    static synchronized void write(String key, List<?> list) {
        PrefsStore.getInstance().putString(key, GSON.toJson(list));
    }

    /**
     * Removes the first entry equal (as stored) to the config.
     */
    static boolean remove(List<?> list, Object config) {
        String json = GSON.toJson(config);
        for (int i = 0; i < list.size(); i++) {
            // Compares serialized forms, so an entry equal field by field matches even as a
            // different object; with two equal entries, only the first is removed.
            if (GSON.toJson(list.get(i)).equals(json)) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes the stored entry equal to the config; returns what is left.
     */
    private List<T> delete(T config) {
        synchronized (ConfigListController.class) {
            List<T> stored = read(key, listType);
            // Written back only when something was removed; the stored list is returned either
            // way, so the cache follows storage.
            if (remove(stored, config)) {
                write(key, stored);
            }
            return stored;
        }
    }

    public abstract void applyConfig(T config);

    protected abstract String nameOf(T config);

    public void setListener(ReloadListener listener) {
        this.listener = listener;
    }

    /**
     * Synchronized on the instance, like getConfigs, so a cache set on the main thread is seen by
     * callers on other threads.
     */
    protected synchronized void setConfigs(List<T> list) {
        configs = list;
    }

    protected List<T> readConfigs() {
        return read(key, listType);
    }

    /**
     * The configs last loaded; read at once if none were.
     */
    public synchronized List<T> getConfigs() {
        if (configs == null) {
            configs = readConfigs();
        }
        // Returns a copy, so callers can change it without touching the cache.
        return new ArrayList<>(configs);
    }

    /**
     * Reads the stored configs off the main thread, then tells the listener on it.
     */
    public void loadConfigs() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                final List<T> list = readConfigs();
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        setConfigs(list);
                        notifyReload();
                    }
                });
            }
        });
    }

    public void showConfigOptions(Context context, final T config) {
        if (config == null) {
            return;
        }
        CharSequence[] options = {context.getString(R.string.fp_apply), context.getString(R.string.fp_delete_config)};
        new AlertDialog.Builder(context)
                .setTitle(nameOf(config))
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the first option, apply; any other index deletes.
                        if (which == 0) {
                            applyConfig(config);
                        } else {
                            // delete reads the stored list again instead of using the cache, then
                            // the cache is replaced with what is left.
                            setConfigs(delete(config));
                            notifyReload();
                        }
                    }
                })
                .create()
                .show();
    }

    private void notifyReload() {
        if (listener != null) {
            listener.reloadData();
        }
    }
}
