package com.dalneno.foregroundpaper.app;

import android.app.Activity;
import android.content.Context;

/**
 * The application context as MainApplication hands it on, and the activity in front as AppInitializer's
 * lifecycle callbacks set it.
 */
public class AppContext {
    private static Context context;
    private static Activity currentActivity;

    public static void set(Context context) {
        AppContext.context = context;
    }

    public static Context getContext() {
        return context;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public static Activity getTopActivity() {
        return currentActivity;
    }

    /**
     * The activity in front, or the application when none is.
     */
    public static Context getCurrentContext() {
        return currentActivity != null ? currentActivity : getContext();
    }
}
