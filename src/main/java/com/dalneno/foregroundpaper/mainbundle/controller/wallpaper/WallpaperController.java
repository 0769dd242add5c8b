package com.dalneno.foregroundpaper.mainbundle.controller.wallpaper;

import android.content.Context;

import com.dalneno.foregroundpaper.mainbundle.controller.config.SavedConfigController;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperManager;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatService;

/**
 * Looks after the paper of one slot, the one its type belongs to: loads it, makes it active, turns it off,
 * and tells its listener which config it holds.
 */
public class WallpaperController {
    private final int type;
    private PaperConfig paperConfig;
    private WallpaperListener listener;

    public interface WallpaperListener {
        /**
         * config is null when the slot has no active paper.
         */
        void onConfigLoaded(PaperConfig config);
    }

    public WallpaperController(int type) {
        this.type = type;
        this.paperConfig = PaperManager.getInstance().getConfig(type);
    }

    /**
     * Reads the stored papers and starts drawing them.
     */
    public static void init(Context context) {
        PaperManager.getInstance().reload();
        PaperFloatService.start(context);
    }

    public void setWallpaperListener(WallpaperListener listener) {
        this.listener = listener;
    }

    public void reload() {
        paperConfig = PaperManager.getInstance().getConfig(type);
        notifyLoaded();
    }

    public PaperConfig getPaperConfig() {
        return paperConfig;
    }

    public PaperConfig getConfig() {
        return getPaperConfig();
    }

    public boolean isEnabled() {
        return PaperManager.getInstance().getConfig(type) != null;
    }

    /**
     * The active config when it is of this type, else a new one that keeps the slot's alpha.
     */
    public PaperConfig obtainConfig(int type) {
        PaperConfig current = PaperManager.getInstance().getConfig(type);
        if (current != null && current.getType() == type) {
            return current;
        }
        PaperConfig config = new PaperConfig(type);
        if (current != null) {
            config.setAlpha(current.getAlpha());
        }
        return config;
    }

    /**
     * Makes the config the slot's active paper.
     */
    public void applyConfig(Context context, PaperConfig config) {
        paperConfig = config;
        PaperManager.getInstance().setConfig(config);
        PaperFloatService.start(context);
    }

    /**
     * Applies the config, keeps it among the saved configs and tells the listener.
     */
    public void saveConfig(Context context, PaperConfig config) {
        applyConfig(context, config);
        SavedConfigController.store(config);
        notifyLoaded();
    }

    public void disable(Context context) {
        paperConfig = null;
        PaperManager.getInstance().removeConfig(type);
        notifyLoaded();
    }

    public void disableAll(Context context) {
        paperConfig = null;
        PaperManager.getInstance().removeAll();
        notifyLoaded();
    }

    private void notifyLoaded() {
        if (listener != null) {
            listener.onConfigLoaded(paperConfig);
        }
    }
}
