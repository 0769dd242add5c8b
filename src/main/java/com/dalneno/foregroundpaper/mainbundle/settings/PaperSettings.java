/*
 * Static getters and setters over the PrefsStore singleton, with each pair reading and writing one
 * fixed key and returning a default when the key is absent. The class keeps no state of its own,
 * so a getter returns whatever its matching setter last stored. Defaults vary by key: most flags
 * start false, while a few start true, and the last version code starts at Integer.MAX_VALUE. Some
 * entries have only a setter, and isAlwaysEnabled returns a constant without touching the store.
 */
package com.dalneno.foregroundpaper.mainbundle.settings;

import com.dalneno.foregroundpaper.prefs.PrefsStore;

/**
 * 设置
 */

public class PaperSettings {
    //是否设置桌面壁纸
    public static boolean getLauncherWallpaperEnabled() {
        // Returns false until setLauncherWallpaperEnabled(true) has been stored under
        // SET_LAUNCHER_WALLPAPER.
        return PrefsStore.getInstance().getBoolean("SET_LAUNCHER_WALLPAPER", false);
    }

    public static void setLauncherWallpaperEnabled(boolean enabled) {
        PrefsStore.getInstance().putBoolean("SET_LAUNCHER_WALLPAPER", enabled);
    }


    //仅微信、QQ显示
    public static boolean getOnlyShowInWechatQq() {
        // Returns false when the key has never been written.
        return PrefsStore.getInstance().getBoolean("ONLY_SHOW_IN_WECHAT_QQ_KEY", false);
    }

    public static void setOnlyShowInWechatQq(boolean enabled) {
        PrefsStore.getInstance().putBoolean("ONLY_SHOW_IN_WECHAT_QQ_KEY", enabled);
    }

    //叠加质感
    public static boolean getSuperpositionEffect() {
        // Unlike most flags here, this defaults to true, so the effect stays on until false is
        // stored.
        return PrefsStore.getInstance().getBoolean("SuperpositionEffectKEY", true);
    }

    public static void setSuperpositionEffect(boolean enabled) {
        PrefsStore.getInstance().putBoolean("SuperpositionEffectKEY", enabled);
    }

    public static boolean getFirstMeet() {
        // Reads FirstMeetKey, returning false when it is absent; setFirstMeet writes the same key.
        return PrefsStore.getInstance().getBoolean("FirstMeetKey", false);
    }

    public static void setFirstMeet(boolean enabled) {
        PrefsStore.getInstance().putBoolean("FirstMeetKey", enabled);
    }

    //默认壁纸版本
    public static int getDefaultImageVersion() {
        // Returns 0 while no version has been stored.
        return PrefsStore.getInstance().getInt("DefaultImageVersionKey", 0);
    }

    public static void setDefaultImageVersion(int version) {
        PrefsStore.getInstance().putInt("DefaultImageVersionKey", version);
    }

    //是否显示横屏Toast
    public static boolean getShowHorizontalToast() {
        // Defaults to true, so the toast shows until false is stored.
        return PrefsStore.getInstance().getBoolean("ShowHorizontalToastKey", true);
    }

    public static void setShowHorizontalToast(boolean enabled) {
        PrefsStore.getInstance().putBoolean("ShowHorizontalToastKey", enabled);
    }

    /**
     * Returns the constant true and reads nothing from PrefsStore, so a value stored by
     * setForegroundServiceEnabled does not change the result.
     */
    public static boolean isAlwaysEnabled() {
        return true;
    }

    /**
     * Stores the flag under EnableForegroundService.
     */
    public static void setForegroundServiceEnabled(boolean enable) {
        PrefsStore.getInstance().putBoolean("EnableForegroundService", enable);
    }

    //白色壁纸
    public static boolean getWhiteWallpaper() {
        // Defaults to false.
        return PrefsStore.getInstance().getBoolean("EnableWhiteWallpaper", false);
    }

    public static void setWhiteWallpaper(boolean enable) {
        PrefsStore.getInstance().putBoolean("EnableWhiteWallpaper", enable);
    }

    //特效模板是否为最新获取
    public static boolean getEffectTemplateNewFlag() {
        // Defaults to true, so templates count as newly fetched until false is stored.
        return PrefsStore.getInstance().getBoolean("EFFECT_TEMPLATE_NEW_FLAG", true);
    }

    public static void setEffectTemplateNewFlag(boolean enabled) {
        PrefsStore.getInstance().putBoolean("EFFECT_TEMPLATE_NEW_FLAG", enabled);
    }

    //vivo手机弹窗权限的次数
    public static int getVivoAlertWindowPermissionCount() {
        // Returns 0 when absent. There is no increment helper, so a caller must read the count,
        // add to it and write it back through setVivoAlertWindowPermissionCount.
        return PrefsStore.getInstance().getInt("VivoAlertWindowPermissionCount", 0);
    }

    public static void setVivoAlertWindowPermissionCount(int count) {
        PrefsStore.getInstance().putInt("VivoAlertWindowPermissionCount", count);
    }

    //时钟倒计时特效开关
    public static boolean getClockCountDownEffect() {
        // Defaults to false.
        return PrefsStore.getInstance().getBoolean("ClockCountDownEffectSwitch", false);
    }

    public static void setClockCountDownEffect(boolean enabled) {
        PrefsStore.getInstance().putBoolean("ClockCountDownEffectSwitch", enabled);
    }

    //视频音量
    public static boolean getVideoPaperVolume() {
        // A boolean flag that defaults to false, not a numeric volume level.
        return PrefsStore.getInstance().getBoolean("videoPaperVolumeKey", false);
    }

    public static void setVideoPaperVolume(boolean enabled) {
        PrefsStore.getInstance().putBoolean("videoPaperVolumeKey", enabled);
    }

    //是否显示语音模式选择
    public static boolean getShowVoiceModeSelect() {
        // Defaults to true.
        return PrefsStore.getInstance().getBoolean("showVoiceModeSelectKey", true);
    }

    public static void setShowVoiceModeSelect(boolean enabled) {
        PrefsStore.getInstance().putBoolean("showVoiceModeSelectKey", enabled);
    }

    //新支付推送标记
    public static boolean getNewPayPush(int key) {
        // The int is appended to the key, giving each key value its own flag: key 3 reads
        // newPayPush3, and key -1 reads newPayPush-1. Each returns false until set.
        return PrefsStore.getInstance().getBoolean("newPayPush" + key, false);
    }

    public static void setNewPayPush(int key, boolean enabled) {
        PrefsStore.getInstance().putBoolean("newPayPush" + key, enabled);
    }

    //每日任务最后执行时间
    public static long getDailyTaskExecuteTime() {
        // Returns 0L when never written; the time unit is whatever the caller stored.
        return PrefsStore.getInstance().getLong("dailyTaskExecuteTime", 0L);
    }

    public static void setDailyTaskExecuteTime(long time) {
        PrefsStore.getInstance().putLong("dailyTaskExecuteTime", time);
    }

    //记录服务器当前时间
    public static String getServerCurrentTime() {
        // Returns an empty string, not null, when nothing has been stored.
        return PrefsStore.getInstance().getString("serverCurrentTime", "");
    }

    public static void setServerCurrentTime(String time) {
        PrefsStore.getInstance().putString("serverCurrentTime", time);
    }

    //七日签到开关
    public static void setSevenSignInSwitchOpen(boolean sevenSignInSwitchOpen) {
        // Writes the sevenSignInSwitchOpen key.
        PrefsStore.getInstance().putBoolean("sevenSignInSwitchOpen", sevenSignInSwitchOpen);
    }

    //七日签到动画
    public static boolean getSevenSignInAnim() {
        // Defaults to true.
        return PrefsStore.getInstance().getBoolean("sevenSignInAnim", true);
    }

    public static void setSevenSignInAnim(boolean sevenSignInAnim) {
        PrefsStore.getInstance().putBoolean("sevenSignInAnim", sevenSignInAnim);
    }

    //权限描述框
    public static boolean getShowPermissionDesc() {
        // Starts as false, and markPermissionDescShown only ever writes true; this class provides
        // no way to set it back to false.
        return PrefsStore.getInstance().getBoolean("showPermissionDesc", false);
    }

    public static void markPermissionDescShown() {
        PrefsStore.getInstance().putBoolean("showPermissionDesc", true);
    }

    //是否首次请求权限
    public static boolean isRequestPermissionFirst() {
        // Returns true until clearRequestPermissionFirst writes false; this class has no method
        // that restores true.
        return PrefsStore.getInstance().getBoolean("requestPermissionFirst", true);
    }

    public static void clearRequestPermissionFirst() {
        PrefsStore.getInstance().putBoolean("requestPermissionFirst", false);
    }

    //是否上报时钟展示
    public static boolean getReportClockShow() {
        // Defaults to true.
        return PrefsStore.getInstance().getBoolean("reportClockShow", true);
    }

    public static void setReportClockShow(boolean show) {
        PrefsStore.getInstance().putBoolean("reportClockShow", show);
    }

    // 记录上次的versionCode
    public static int getLastVersion() {
        // Defaults to Integer.MAX_VALUE, so a check such as currentVersion > getLastVersion() is
        // false until setLastVersion stores a real value.
        return PrefsStore.getInstance().getInt("lastVersion", Integer.MAX_VALUE);
    }

    public static void setLastVersion(int value) {
        PrefsStore.getInstance().putInt("lastVersion", value);
    }

    //是否重新打开悬浮标开关
    public static boolean getReopenFloatPermission() {
        // Defaults to false.
        return PrefsStore.getInstance().getBoolean("reopenFloatPermission", false);
    }

    public static void setReopenFloatPermission(boolean open) {
        PrefsStore.getInstance().putBoolean("reopenFloatPermission", open);
    }

    //settings 退到后台的时间
    public static long getSettingBackgroundTimestamp() {
        // Returns 0L when the key is absent.
        return PrefsStore.getInstance().getLong("settingBackgroundTimestamp", 0L);
    }

    public static void setSettingBackgroundTimestamp(long timestamp) {
        PrefsStore.getInstance().putLong("settingBackgroundTimestamp", timestamp);
    }

    //记录悬浮标时间点
    public static long getFloatUpdatePkgTimePoint() {
        // Returns 0L when the key is absent.
        return PrefsStore.getInstance().getLong("FloatUpdatePKGTimePoint", 0L);
    }

    public static void setFloatUpdatePkgTimePoint(long timePoint) {
        PrefsStore.getInstance().putLong("FloatUpdatePKGTimePoint", timePoint);
    }

    //记录优惠券海报图片地址
    public static String getCouponPosterUrl() {
        // Returns an empty string when the key is absent.
        return PrefsStore.getInstance().getString("couponPosterUrl", "");
    }

    public static void setCouponPosterUrl(String couponPosterUrl) {
        PrefsStore.getInstance().putString("couponPosterUrl", couponPosterUrl);
    }

    // 记录已经选中的优惠券id
    public static int getSelectedCouponForPay() {
        // Returns 0 when no coupon id has been stored.
        return PrefsStore.getInstance().getInt("selectedCouponForPay", 0);
    }

    public static void setSelectedCouponForPay(int id) {
        PrefsStore.getInstance().putInt("selectedCouponForPay", id);
    }

    //优惠券变化红点
    public static boolean getShowCouponChangeBadge() {
        // Defaults to false.
        return PrefsStore.getInstance().getBoolean("showCouponChangeBadge", false);
    }

    public static void setShowCouponChangeBadge(boolean show) {
        PrefsStore.getInstance().putBoolean("showCouponChangeBadge", show);
    }

    public static String getLatestCouponGetTime() {
        // Returns an empty string when the key is absent.
        return PrefsStore.getInstance().getString("latestCouponGetTime", "");
    }

    public static void setLatestCouponGetTime(String time) {
        PrefsStore.getInstance().putString("latestCouponGetTime", time);
    }
}
