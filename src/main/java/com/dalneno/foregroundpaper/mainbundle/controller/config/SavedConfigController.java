package com.dalneno.foregroundpaper.mainbundle.controller.config;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dalneno.foregroundpaper.app.AppContext;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.controller.wallpaper.WallpaperController;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.media.ThreadUtils;
import com.dalneno.foregroundpaper.prefs.PrefsStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The papers saved each time one is picked (WallpaperController.saveConfig), newest first, kept as JSON in
 * PrefsStore. Lists them for its listener, applies one again or deletes it.
 */
public class SavedConfigController {
    private static final String KEY = "SavedPaperConfigs";
    private static final Gson GSON = new Gson();

    public interface SavedConfigListener {
        void reloadData();
    }

    private SavedConfigListener listener;
    private List<PaperConfig> configs;

    /**
     * Keeps a copy of the config, named after its file or text when it has no name; an equal earlier
     * entry makes way for it.
     */
    public static synchronized void store(PaperConfig config) {
        PaperConfig copy = copyOf(config);
        if (copy.getName() == null) {
            copy.setName(copy.getSrcPath() != null ? new File(copy.getSrcPath()).getName() : copy.getText());
        }
        List<PaperConfig> stored = read();
        remove(stored, copy);
        stored.add(0, copy);
        write(stored);
    }

    private static synchronized List<PaperConfig> read() {
        List<PaperConfig> list = GSON.fromJson(PrefsStore.getInstance().getString(KEY, "[]"),
                new TypeToken<List<PaperConfig>>() {
                }.getType());
        return list == null ? new ArrayList<PaperConfig>() : list;
    }

    private static synchronized void write(List<PaperConfig> list) {
        PrefsStore.getInstance().putString(KEY, GSON.toJson(list));
    }

    private static PaperConfig copyOf(PaperConfig config) {
        return GSON.fromJson(GSON.toJson(config), PaperConfig.class);
    }

    /**
     * Removes the first entry equal (as stored) to the config.
     */
    private static boolean remove(List<PaperConfig> list, PaperConfig config) {
        String json = GSON.toJson(config);
        for (int i = 0; i < list.size(); i++) {
            if (GSON.toJson(list.get(i)).equals(json)) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    public void setListener(SavedConfigListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the saved configs off the main thread, then tells the listener on it.
     */
    public void loadConfigs() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                final List<PaperConfig> list = read();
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

    private synchronized void setConfigs(List<PaperConfig> list) {
        configs = list;
    }

    /**
     * The configs last loaded; read at once if none were.
     */
    public synchronized List<PaperConfig> getConfigs() {
        if (configs == null) {
            configs = read();
        }
        return new ArrayList<>(configs);
    }

    public List<PaperConfig> getPaperConfigs() {
        return getConfigs();
    }

    /**
     * Makes a copy of the saved config the active paper of its slot.
     */
    public void applyConfig(PaperConfig config) {
        if (config == null) {
            return;
        }
        PaperConfig copy = copyOf(config);
        new WallpaperController(copy.getType()).applyConfig(AppContext.get(), copy);
    }

    public void showConfigOptions(Context context, final PaperConfig config) {
        if (config == null) {
            return;
        }
        CharSequence[] options = {context.getString(R.string.fp_apply), context.getString(R.string.fp_delete_config)};
        new AlertDialog.Builder(context)
                .setTitle(config.getName())
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            applyConfig(config);
                        } else {
                            deleteConfig(config);
                        }
                    }
                })
                .create()
                .show();
    }

    private void deleteConfig(PaperConfig config) {
        setConfigs(delete(config));
        notifyReload();
    }

    /**
     * Deletes the saved entry equal to the config; returns what is left.
     */
    private static synchronized List<PaperConfig> delete(PaperConfig config) {
        List<PaperConfig> stored = read();
        if (remove(stored, config)) {
            write(stored);
        }
        return stored;
    }

    private void notifyReload() {
        if (listener != null) {
            listener.reloadData();
        }
    }
}
