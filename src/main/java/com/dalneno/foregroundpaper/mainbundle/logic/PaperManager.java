/*
 * Holds the active paper configs in one process-wide instance, read lazily from a JSON array in
 * private SharedPreferences and written back after every change. Each config sits in the slot that
 * PaperConfig.slotOf gives for its type. setConfig clears that slot first, so a slot holds at most
 * one config as long as every write goes through setConfig. Changes are saved inside the lock, and
 * listeners are told only after the lock is released.
 */
package com.dalneno.foregroundpaper.mainbundle.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalneno.foregroundpaper.app.AppContext;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The active papers, one a slot (background, text, WeChat theme), kept across restarts. Listeners hear of
 * every change.
 */
public class PaperManager {
    private static final String PREFS = "paper_configs";
    private static final String KEY_ACTIVE = "active";
    private static PaperManager instance;

    public interface PaperListener {
        void onPapersChanged();
    }

    private final Gson gson = new Gson();
    /**
     * A CopyOnWriteArrayList, so a listener can add or remove listeners during notifyChanged
     * without disturbing the loop.
     */
    private final List<PaperListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Null until the first read. active() fills it, and reload clears it to force a fresh read.
     */
    private List<PaperConfig> active;

    public static synchronized PaperManager getInstance() {
        if (instance == null) {
            instance = new PaperManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private synchronized List<PaperConfig> active() {
        if (active == null) {
            // An absent key reads as an empty array. A stored value that Gson turns into null also
            // falls back to an empty list.
            List<PaperConfig> stored = gson.fromJson(prefs().getString(KEY_ACTIVE, "[]"),
                    new TypeToken<List<PaperConfig>>() {
                    }.getType());
            active = stored == null ? new ArrayList<PaperConfig>() : stored;
        }
        return active;
    }

    /**
     * Reads the stored papers again.
     */
    public synchronized void reload() {
        active = null;
        active();
    }

    /**
     * A copy of the active papers.
     */
    public synchronized List<PaperConfig> getActiveConfigs() {
        // Returns a copy, so callers cannot change the stored list and do not see it change under
        // them.
        return new ArrayList<>(active());
    }

    /**
     * The active paper of the type's slot, or null.
     */
    public synchronized PaperConfig getConfig(int type) {
        for (PaperConfig config : active()) {
            // Compares slots rather than types, so any type mapped to the same slot finds that
            // slot's config.
            if (config.getSlot() == PaperConfig.slotOf(type)) {
                return config;
            }
        }
        return null;
    }

    public PaperConfig getBackgroundConfig() {
        return getConfig(PaperConfig.TYPE_IMAGE);
    }

    public PaperConfig getWXThemeConfig() {
        return getConfig(PaperConfig.TYPE_WXTHEME);
    }

    public PaperConfig getTextConfig() {
        return getConfig(PaperConfig.TYPE_TEXT);
    }

    /**
     * Makes the config the active paper of its slot.
     */
    public void setConfig(PaperConfig config) {
        synchronized (this) {
            removeSlot(config.getType());
            active().add(config);
            save();
        }
        // Listeners run after the lock is released, so the manager's lock is not held while they
        // run, and one can call back into the manager from onPapersChanged.
        notifyChanged();
    }

    /**
     * Turns off the paper of the type's slot.
     */
    public void removeConfig(int type) {
        synchronized (this) {
            removeSlot(type);
            save();
        }
        notifyChanged();
    }

    public void removeAll() {
        synchronized (this) {
            active().clear();
            save();
        }
        notifyChanged();
    }

    private void removeSlot(int type) {
        List<PaperConfig> configs = active();
        // Walks backwards so that removing at i does not shift entries not yet checked.
        for (int i = configs.size() - 1; i >= 0; i--) {
            if (configs.get(i).getSlot() == PaperConfig.slotOf(type)) {
                configs.remove(i);
            }
        }
    }

    private void save() {
        // apply writes to disk asynchronously. The in-memory list already holds the change, so
        // reads made right after see it.
        prefs().edit().putString(KEY_ACTIVE, gson.toJson(active())).apply();
    }

    public void addListener(PaperListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PaperListener listener) {
        listeners.remove(listener);
    }

    private void notifyChanged() {
        for (PaperListener listener : listeners) {
            listener.onPapersChanged();
        }
    }
}
