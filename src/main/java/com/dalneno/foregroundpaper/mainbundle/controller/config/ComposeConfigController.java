package com.dalneno.foregroundpaper.mainbundle.controller.config;

import com.dalneno.foregroundpaper.app.AppContext;
import com.dalneno.foregroundpaper.mainbundle.controller.wallpaper.WallpaperController;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperManager;
import com.dalneno.foregroundpaper.mainbundle.model.ComposePaperConfig;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.google.gson.reflect.TypeToken;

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
        setConfigs(readConfigs());
    }

    public List<ComposePaperConfig> getComposeConfigs() {
        return getConfigs();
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
            new WallpaperController(copy.getType()).applyConfig(AppContext.get(), copy);
        }
    }

    @Override
    protected String nameOf(ComposePaperConfig config) {
        return config.getName();
    }
}
