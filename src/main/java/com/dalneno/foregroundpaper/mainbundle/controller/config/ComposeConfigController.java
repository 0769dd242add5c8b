/*
 * Keeps named sets of papers under its own PrefsStore key, using the read, write and remove
 * helpers of ConfigListController. saveActive puts a snapshot of the active papers at the head of
 * the list as a new set, then reloads. applyConfig clears the active papers, then applies a copy
 * of each paper in the set through a WallpaperController of that paper's type.
 */
package com.dalneno.foregroundpaper.mainbundle.controller.config;

import android.text.TextUtils;

import com.dalneno.foregroundpaper.app.AppContext;
import com.dalneno.foregroundpaper.mainbundle.controller.wallpaper.WallpaperController;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperManager;
import com.dalneno.foregroundpaper.mainbundle.model.ComposePaperConfig;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved compose configs (named sets of papers), kept as JSON in PrefsStore. Lists them for its
 * listener, applies one as the active papers or deletes it.
 */
public class ComposeConfigController extends ConfigListController<ComposePaperConfig> {
    private static final String KEY = "SavedComposeConfigs";

    public interface ComposeConfigListener extends ReloadListener {
    }

    public ComposeConfigController() {
        super(KEY, new TypeToken<List<ComposePaperConfig>>() {
        }.getType());
    }

    /**
     * Reads the stored configs at once, so the first page has them.
     */
    public void init() {
        // Reads on the calling thread, unlike loadConfigs, which reads in the background.
        setConfigs(readConfigs());
    }

    /**
     * Keeps the active papers as one set, named from its papers, first in the list; with none active,
     * nothing is kept.
     */
    public void saveActive() {
        List<PaperConfig> papers = PaperManager.getInstance().getActiveConfigs();
        if (papers.isEmpty()) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (PaperConfig paper : papers) {
            // The set's name joins each paper's display name: papers shown as "a.png" and "Hi"
            // give "a.png + Hi".
            names.add(SavedConfigController.displayName(paper));
        }
        // Uses the same monitor as the static read and write helpers and the other stores, so this
        // read, add and write can't interleave with another one and lose an entry.
        synchronized (ConfigListController.class) {
            List<ComposePaperConfig> stored = readConfigs();
            stored.add(0, new ComposePaperConfig(TextUtils.join(" + ", names), papers));
            write(KEY, stored);
        }
        loadConfigs();
    }

    /**
     * Makes the set's papers the active ones, in place of all others.
     */
    @Override
    public void applyConfig(ComposePaperConfig config) {
        if (config == null) {
            return;
        }
        PaperManager.getInstance().removeAll();
        for (PaperConfig paper : config.getConfigs()) {
            // a copy, so adjusting the active paper leaves the saved set as it is
            PaperConfig copy = GSON.fromJson(GSON.toJson(paper), PaperConfig.class);
            new WallpaperController(copy.getType()).applyConfig(AppContext.getContext(), copy);
        }
    }

    @Override
    protected String nameOf(ComposePaperConfig config) {
        return config.getName();
    }
}
