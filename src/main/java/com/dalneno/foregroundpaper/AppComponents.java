package com.dalneno.foregroundpaper;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the application's lifecycle to the app's components: the context once it is known, and
 * configuration changes and memory warnings to each registered ComponentCallbacks2.
 */
public class AppComponents {
    private static final AppComponents INSTANCE = new AppComponents();
    private final List<ComponentCallbacks2> components = new CopyOnWriteArrayList<>();
    private Context context;

    public static AppComponents getInstance() {
        return INSTANCE;
    }

    public void register(ComponentCallbacks2 component) {
        components.add(component);
    }

    public Context getContext() {
        return context;
    }

    public void attachBaseContext(Context base) {
        context = base;
    }

    public void onCreate(Context applicationContext) {
        context = applicationContext;
    }

    public void onTerminate() {
        components.clear();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (ComponentCallbacks2 component : components) {
            component.onConfigurationChanged(newConfig);
        }
    }

    public void onLowMemory() {
        for (ComponentCallbacks2 component : components) {
            component.onLowMemory();
        }
    }

    public void onTrimMemory(int level) {
        for (ComponentCallbacks2 component : components) {
            component.onTrimMemory(level);
        }
    }
}
