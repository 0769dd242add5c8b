package com.dalneno.foregroundpaper.media;

import android.content.Context;

import com.dalneno.foregroundpaper.analytics.EventLogger;

/**
 * Tells the build channel, as EventLogger.getChannel reads it, apart.
 */
public class ChannelChecker {
    public static boolean isDebugChannel(Context context) {
        return "debug".equals(EventLogger.getChannel(context));
    }

    public static boolean isTestChannel(Context context) {
        return "test".equals(EventLogger.getChannel(context));
    }

    public static boolean isMainChannel(Context context) {
        return "main".equals(EventLogger.getChannel(context));
    }

    public static boolean isYaolianChannel(Context context) {
        return "yaolian".equals(EventLogger.getChannel(context));
    }

    public static boolean isWeixinChannel(Context context) {
        return "weixin".equals(EventLogger.getChannel(context));
    }
}
