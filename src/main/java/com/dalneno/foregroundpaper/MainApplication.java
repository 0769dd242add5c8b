/*
 * Process-wide start-up: onCreate brings up the crash SDK first, then AppComponents and
 * AppInitializer, then the keep-alive, and statistics only once consent has been given. Every
 * other Application callback is forwarded to the AppComponents singleton, so it sees
 * attachBaseContext, configuration changes, memory pressure and termination.
 */
package com.dalneno.foregroundpaper;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.format.DateUtils;

import com.baidu.crabsdk.CrabSDK;
import com.baidu.mobstat.StatService;
import com.dalneno.android.keepalive.KeepAlive;
import com.dalneno.foregroundpaper.analytics.EventLogger;
import com.dalneno.foregroundpaper.media.ChannelChecker;
import com.dalneno.foregroundpaper.mainbundle.AppInitializer;
import com.dalneno.foregroundpaper.mainbundle.logic.LoginGate;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatService;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        initCrabSdk();

        AppComponents.getInstance().onCreate(getApplicationContext());

        AppInitializer.init(this);

        initKeepAlive();

        initStatistics();
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // attachBaseContext runs before onCreate, so AppComponents receives its base context
        // before its own onCreate call.
        AppComponents.getInstance().attachBaseContext(context);
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, never on production
        // devices, so this cleanup does not run on real phones.
        super.onTerminate();
        AppComponents.getInstance().onTerminate();
        AppInitializer.unregisterActivityCallbacks(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppComponents.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppComponents.getInstance().onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AppComponents.getInstance().onTrimMemory(level);
    }

    /**
     * Picks the crash SDK key by channel: debug wins when both checks would match, and any other
     * channel keeps the default key.
     */
    private void initCrabSdk() {
        String appKey = "YOUR_CRAB_APP_KEY";
        if (ChannelChecker.isDebugChannel(this)) {
            appKey = "YOUR_CRAB_APP_KEY_DEBUG";
        } else if (ChannelChecker.isTestChannel(this)) {
            appKey = "YOUR_CRAB_APP_KEY_TEST";
        }
        CrabSDK.init(this, appKey);
    }

    private void initStatistics() {
        // Runs only if the consent gate is already open when the process starts; agreeing in
        // SplashActivity reruns AppInitializer.init but not this, so statistics begin on a later
        // launch.
        if (LoginGate.isOpen(this)) {
            StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
            StatService.setAppChannel(this,EventLogger.getChannel(this),true);
            StatService.a(this);
        }
    }

    private void initKeepAlive() {
        // Passes PaperFloatService's class name, the tag KeepAlive and one minute in milliseconds
        // (60000).
        KeepAlive.init(this, PaperFloatService.class.getName(), "KeepAlive", DateUtils.MINUTE_IN_MILLIS);
    }
}
