/*
 * Runs the app's startup sequence from an Application object. The analytics logger is set up
 * first, and everything else is skipped unless LoginGate.isOpen returns true. When the gate is
 * open, storage, cache, controllers, sharing, login channel, the call-state receiver and login are
 * set up in order. A login check then starts in the background, activity lifecycle callbacks are
 * registered, and ad, push and router setup finish the sequence. The one static activityCallbacks
 * object records the resumed activity in AppContext and passes its class name to PaperFloatView;
 * unregisterActivityCallbacks removes that same object.
 */
package com.dalneno.foregroundpaper.mainbundle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dalneno.adsdk.AdSdk;
import com.dalneno.common.task.TaskRunner;
import com.dalneno.database.DatabaseManager;
import com.dalneno.foreground.push.PushManager;
import com.dalneno.foregroundpaper.app.AppContext;
import com.dalneno.foregroundpaper.base.channel.PayChannelBuilder;
import com.dalneno.foregroundpaper.analytics.EventLogger;
import com.dalneno.foregroundpaper.mainbundle.controller.AlbumPicker;
import com.dalneno.foregroundpaper.mainbundle.controller.AppSelectController;
import com.dalneno.foregroundpaper.mainbundle.controller.SettingListController;
import com.dalneno.foregroundpaper.mainbundle.controller.wallpaper.WallpaperController;
import com.dalneno.foregroundpaper.mainbundle.account.LoginHelper;
import com.dalneno.foregroundpaper.mainbundle.logic.LoginGate;
import com.dalneno.foregroundpaper.mainbundle.logic.cache.CacheManager;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatView;
import com.dalneno.foregroundpaper.mainbundle.receiver.CallingStateReceiver;
import com.dalneno.foregroundpaper.share.config.ShareBuilder;
import com.dalneno.foregroundpaper.media.ChannelChecker;
import com.dalneno.foregroundpaper.media.StartupHelper;
import com.dalneno.router.RouterManager;

/**
 * Application初始化
 */

public class AppInitializer {

    /**
     * 初始化操作
     */
    public static void init(final Application application) {
        // Runs before the gate check, so EventLogger is ready even when the rest of init is
        // skipped; the AdSdk call further down also reads its channel.
        EventLogger.init(application);
        // A closed gate returns here, leaving no database, receivers, callbacks, ads, push or
        // router set up.
        if (!LoginGate.isOpen(application)) return;

        //db
        DatabaseManager.init(application);
        // CacheManager takes no context and is set up right after the database, before the
        // controllers that follow.
        CacheManager.init();
        StartupHelper.start(application);
        WallpaperController.init(application);
        SettingListController.init();
        AppSelectController.init();
        AlbumPicker.initAlbum(application);
        //分享
        initShareSdk(application);
        initLoginChannel(application);
        //广播相关
        CallingStateReceiver.register();
        LoginHelper.init(application);
        // LoginHelper.init has already run on the calling thread; checkLogin is handed to
        // TaskRunner's background thread, so init returns without waiting for the check.
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                LoginHelper.checkLogin(application);
            }
        });

        // Registers the shared static instance; removing it later needs the same Application
        // passed to unregisterActivityCallbacks.
        application.registerActivityLifecycleCallbacks(activityCallbacks);
        // The channel value comes from EventLogger, which was initialised at the very start of
        // init.
        AdSdk.init(application, 20000099, EventLogger.getChannel(application), "YOUR_AD_APP_ID", "YOUR_AD_APP_KEY");

        //推送
        PushManager.init(application);
        //路由相关
        initRouter(application);
    }

    //卸载Activity回调监听
    public static void unregisterActivityCallbacks(Application application) {
        // Removes the instance registered in init; because that instance is static and reused, its
        // activeCount keeps its value across unregister and re-register.
        application.unregisterActivityLifecycleCallbacks(activityCallbacks);
    }

    private static Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
        // Raised on every resume and lowered on every pause; the current activity is cleared only
        // when it comes back to exactly 0.
        private int activeCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            activeCount++;
            AppContext.setCurrentActivity(activity);
            // PaperFloatView gets the fully qualified class name of each activity as it resumes.
            PaperFloatView.updateForActivity(activity.getClass().getName());
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Example: with activity A resumed (count 1), opening B pauses A first (count 0,
            // current activity cleared) and then resumes B (count 1, current activity B).
            activeCount--;
            if (activeCount == 0) AppContext.setCurrentActivity(null);
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * Both branches pass QQ, WeChat and Weibo app identifiers and the Weibo redirect URL to
     * ShareBuilder and then call build(); the channel check only chooses which branch runs.
     */
    private static void initShareSdk(Context context) {
        if (ChannelChecker.isMainChannel(context)) {
            new ShareBuilder(context)
                    .setQqAppId("YOUR_QQ_APP_ID")
                    .setWechatAppId("YOUR_WECHAT_APP_ID")
                    .setWeiboAuth("YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html")
                    .build();
        } else {
            new ShareBuilder(context)
                    .setQqAppId("YOUR_QQ_APP_ID")
                    .setWechatAppId("YOUR_WECHAT_APP_ID")
                    .setWeiboAuth("YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html")
                    .build();
        }

    }

    /**
     * Channels are checked in order: main, then yaolian, then weixin. The first match sets the
     * channel name and source, as null/7, yaolian/8 or weixin/9, and any other channel sets
     * nothing.
     */
    private static void initLoginChannel(Context context) {
        if (ChannelChecker.isMainChannel(context)) {
            new PayChannelBuilder()
                    .setChannel(null)
                    .setSource("7");
        } else if (ChannelChecker.isYaolianChannel(context)) {
            new PayChannelBuilder()
                    .setChannel("yaolian")
                    .setSource("8");
        } else if (ChannelChecker.isWeixinChannel(context)) {
            new PayChannelBuilder()
                    .setChannel("weixin")
                    .setSource("9");
        }
    }

    /**
     * Router setup is the last step of init.
     */
    private static void initRouter(Application application) {
        RouterManager.init(application);
    }
}
