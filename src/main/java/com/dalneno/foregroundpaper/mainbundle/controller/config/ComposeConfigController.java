package com.dalneno.foregroundpaper.mainbundle.controller.config;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dalneno.foregroundpaper.app.AppContext;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.controller.wallpaper.WallpaperController;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperManager;
import com.dalneno.foregroundpaper.mainbundle.model.ComposePaperConfig;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.media.ThreadUtils;
import com.dalneno.foregroundpaper.prefs.PrefsStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved compose configs (named sets of papers), kept as JSON in PrefsStore. Lists them for its
 * listener, applies one as the active papers or deletes it.
 */
public class ComposeConfigController {
    private static final String KEY = "SavedComposeConfigs";
    private static final Gson GSON = new Gson();

    public interface ComposeConfigListener {
        void reloadData();
    }

    private ComposeConfigListener listener;
    private List<ComposePaperConfig> configs = new ArrayList<>();

    private static synchronized List<ComposePaperConfig> read() {
        List<ComposePaperConfig> list = GSON.fromJson(PrefsStore.getInstance().getString(KEY, "[]"),
                new TypeToken<List<ComposePaperConfig>>() {
                }.getType());
        return list == null ? new ArrayList<ComposePaperConfig>() : list;
    }

    /**
     * Deletes the stored entry equal to the config; returns what is left.
     */
    private static synchronized List<ComposePaperConfig> delete(ComposePaperConfig config) {
        List<ComposePaperConfig> stored = read();
        String json = GSON.toJson(config);
        for (int i = 0; i < stored.size(); i++) {
            if (GSON.toJson(stored.get(i)).equals(json)) {
                stored.remove(i);
                PrefsStore.getInstance().putString(KEY, GSON.toJson(stored));
                break;
            }
        }
        return stored;
    }

    public void setListener(ComposeConfigListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the stored configs at once, so the first page has them.
     */
    public void init() {
        setConfigs(read());
    }

    /**
     * Reads the stored configs off the main thread, then tells the listener on it.
     */
    public void loadConfigs() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                final List<ComposePaperConfig> list = read();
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

    private synchronized void setConfigs(List<ComposePaperConfig> list) {
        configs = list;
    }

    public synchronized List<ComposePaperConfig> getConfigs() {
        return new ArrayList<>(configs);
    }

    public List<ComposePaperConfig> getComposeConfigs() {
        return getConfigs();
    }

    /**
     * Makes the set's papers the active ones, in place of all others.
     */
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

    public void showConfigOptions(Context context, final ComposePaperConfig config) {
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
