/*
 * Keeps a registry of ConfigSource objects. On load it hands each one to
 * ThreadUtils.runInBackground as its own task, so load returns without waiting, and the sources
 * impose no order on each other.
 */
package com.dalneno.foregroundpaper.mainbundle.logic.config;

import android.content.Context;

import com.dalneno.foregroundpaper.media.ThreadUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The sources of the app's settings; load has each of them load its settings in the background.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    /**
     * Copy-on-write, so a source registered while load iterates never throws
     * ConcurrentModificationException; the loop works on a snapshot.
     */
    private final List<ConfigSource> sources = new CopyOnWriteArrayList<>();

    public interface ConfigSource {
        void load(Context context);
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * A source registered again stays once in the list.
     */
    public void register(ConfigSource source) {
        // contains uses equals; the sources shown are singletons, so equality here is identity.
        if (!sources.contains(source)) {
            sources.add(source);
        }
    }

    public void load(final Context context) {
        for (final ConfigSource source : sources) {
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    source.load(context);
                }
            });
        }
    }
}
