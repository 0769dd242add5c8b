/*
 * Manages the paper of one slot through the shared PaperManager singleton and keeps a local copy
 * of the slot's config, which reload, applyConfig and the disable methods update. applyConfig
 * stores the config in PaperManager and restarts PaperFloatService; for an image it may also set
 * the system wallpaper from the file on a background thread. saveConfig, reload and the disable
 * methods pass the held config to the listener, but applyConfig alone does not notify. init
 * reloads PaperManager from storage and starts the service.
 */
package com.dalneno.foregroundpaper.mainbundle.controller.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.util.Log;

import com.dalneno.foregroundpaper.mainbundle.controller.config.SavedConfigController;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperManager;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatService;
import com.dalneno.foregroundpaper.mainbundle.settings.PaperSettings;
import com.dalneno.foregroundpaper.media.ThreadUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Looks after the paper of one slot, the one its type belongs to: loads it, makes it active, turns it off,
 * and tells its listener which config it holds.
 */
public class WallpaperController {
    // the picture last made the system wallpaper, so adjusting its paper does not set it again
    private static String launcherWallpaper;
    private final int type;
    /**
     * A snapshot of PaperManager's config for this slot; it can lag behind PaperManager until
     * reload is called.
     */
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

    public boolean isEnabled() {
        // Asks PaperManager directly instead of reading the held paperConfig, so the answer also
        // reflects changes made through another controller.
        return PaperManager.getInstance().getConfig(type) != null;
    }

    /**
     * The active config when it is of this type, else a new one that keeps the slot's alpha.
     */
    public PaperConfig obtainConfig(int type) {
        PaperConfig current = PaperManager.getInstance().getConfig(type);
        // The active config is reused only when it is already of the requested type. If the slot
        // holds a config of another type, a new config of the requested type is made and takes
        // that config's alpha, so switching kind keeps the transparency.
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
     * Makes the config the slot's active paper; with 同时设置桌面壁纸 on, a picture also becomes the system
     * wallpaper.
     */
    public void applyConfig(Context context, PaperConfig config) {
        paperConfig = config;
        PaperManager.getInstance().setConfig(config);
        PaperFloatService.start(context);
        final String path = config.getSrcPath();
        // The wallpaper is written only for an image that has a path, only while the
        // launcher-wallpaper setting is on, and only when the path differs from the last one
        // written.
        if (config.getType() == PaperConfig.TYPE_IMAGE && path != null && !path.equals(launcherWallpaper)
                && PaperSettings.getLauncherWallpaperEnabled()) {
            // Recorded before the background write starts, so a second apply of the same path that
            // arrives in the meantime is skipped.
            launcherWallpaper = path;
            // Fetched on the calling thread; only the stream copy runs in the background.
            final WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // try-with-resources closes the file whether or not setStream succeeds; an
                    // IOException is only logged.
                    try (InputStream in = new FileInputStream(path)) {
                        wallpaperManager.setStream(in);
                    } catch (IOException e) {
                        Log.w("WallpaperController", "cannot set the system wallpaper", e);
                    }
                }
            });
        }
    }

    /**
     * Applies the config, keeps it among the saved configs and tells the listener.
     */
    public void saveConfig(Context context, PaperConfig config) {
        // The config is applied first, so the listener is told about the paperConfig that
        // applyConfig has just set.
        applyConfig(context, config);
        SavedConfigController.store(config);
        notifyLoaded();
    }

    public void disable(Context context) {
        paperConfig = null;
        // Removes only this slot's config; disableAll clears every slot in PaperManager, yet only
        // this controller's listener is told.
        PaperManager.getInstance().removeConfig(type);
        notifyLoaded();
    }

    public void disableAll(Context context) {
        paperConfig = null;
        PaperManager.getInstance().removeAll();
        notifyLoaded();
    }

    /**
     * Passes the held paperConfig, which is null after either disable method.
     */
    private void notifyLoaded() {
        if (listener != null) {
            listener.onConfigLoaded(paperConfig);
        }
    }
}
