/*
 * Stores a copy of each picked paper at the head of its list, after removing one equal earlier
 * entry, and applies a saved paper again through a WallpaperController of its type. store is
 * static and works on PrefsStore directly under the shared ConfigListController lock. An
 * instance's cache sees the new entry only after its next load.
 */
package com.dalneno.foregroundpaper.mainbundle.controller.config;

import com.dalneno.foregroundpaper.app.AppContext;
import com.dalneno.foregroundpaper.mainbundle.controller.wallpaper.WallpaperController;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

/**
 * The papers saved each time one is picked (WallpaperController.saveConfig), newest first, kept as JSON in
 * PrefsStore. Lists them for its listener, applies one again or deletes it.
 */
public class SavedConfigController extends ConfigListController<PaperConfig> {
    private static final String KEY = "SavedPaperConfigs";
    private static final Type LIST_TYPE = new TypeToken<List<PaperConfig>>() {
    }.getType();

    public interface SavedConfigListener extends ReloadListener {
    }

    public SavedConfigController() {
        super(KEY, LIST_TYPE);
    }

    /**
     * Keeps a copy of the config, named after its file or text when it has no name; an equal earlier
     * entry makes way for it.
     */
    public static void store(PaperConfig config) {
        PaperConfig copy = copyOf(config);
        // Named before the removal, because earlier entries were stored already named, so the JSON
        // comparison matches like with like.
        copy.setName(displayName(copy));
        synchronized (ConfigListController.class) {
            List<PaperConfig> stored = read(KEY, LIST_TYPE);
            // Only the first equal entry is removed, so storing the same paper twice leaves one
            // entry, at the head.
            remove(stored, copy);
            stored.add(0, copy);
            write(KEY, stored);
        }
    }

    /**
     * The config's name, else the name of its file, else its text.
     */
    static String displayName(PaperConfig config) {
        if (config.getName() != null) {
            return config.getName();
        }
        // A source path ending in sun.png gives "sun.png"; with no name and no path, the text is
        // used, which may itself be null.
        return config.getSrcPath() != null ? new File(config.getSrcPath()).getName() : config.getText();
    }

    private static PaperConfig copyOf(PaperConfig config) {
        // A JSON round trip builds separate objects, so changes to the copy never reach the
        // caller's config.
        return GSON.fromJson(GSON.toJson(config), PaperConfig.class);
    }

    /**
     * Makes a copy of the saved config the active paper of its slot.
     */
    @Override
    public void applyConfig(PaperConfig config) {
        if (config == null) {
            return;
        }
        PaperConfig copy = copyOf(config);
        new WallpaperController(copy.getType()).applyConfig(AppContext.getContext(), copy);
    }

    @Override
    protected String nameOf(PaperConfig config) {
        return config.getName();
    }
}
