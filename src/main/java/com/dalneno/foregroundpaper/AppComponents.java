package com.dalneno.foregroundpaper;

import android.content.Context;
import android.content.res.Configuration;

import com.dalneno.foregroundpaper.app.AppContext;

/**
 * Hands the application's lifecycle to the app's components: the context, once it is known, to
 * AppContext. No component needs the configuration changes or memory warnings.
 */
public class AppComponents {
    private static final AppComponents INSTANCE = new AppComponents();

    public static AppComponents getInstance() {
        return INSTANCE;
    }

    public void attachBaseContext(Context base) {
        AppContext.set(base);
    }

    public void onCreate(Context applicationContext) {
        AppContext.set(applicationContext);
    }

    public void onTerminate() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onLowMemory() {
    }

    public void onTrimMemory(int level) {
    }
}
