/*
 * The app's main screen, with four swipeable tabs (wallpaper, effects, mine, settings), a top bar
 * of message, sign-in, purchase-record and hidden debug entries, and an adjust panel that holds
 * the background and WX theme fragments. It is also the hub for wallpaper picks. Launch intents,
 * album choices and default images all go to WallpaperPicker, whose results return through
 * onPicked and are routed to one of the adjust fragments, while progress callbacks drive
 * ProgressController. Each onStart refreshes the message count and the sign-in badge and runs the
 * loading, privacy or sign-in prompt chain, and onStop halts the periodic count updates and drops
 * the privacy dialog. Fragments, the picker and the controllers are built in the constructor, so
 * they exist before onCreate wires views to them.
 */
package com.dalneno.foregroundpaper.mainbundle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneno.common.task.TaskRunner;
import com.dalneno.event.timer.BlinkTimer;
import com.dalneno.event.base.Subscription;
import com.dalneno.foreground.push.PushManager;
import com.dalneno.foregroundpaper.analytics.AppEventLogger;
import com.dalneno.foregroundpaper.analytics.EventLogger;
import com.dalneno.foregroundpaper.media.DeviceUtils;
import com.dalneno.foregroundpaper.media.NetworkUtils;
import com.dalneno.foregroundpaper.media.ThreadUtils;
import com.dalneno.foregroundpaper.mainbundle.AppInitializer;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseMainActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.push.FPPushListActivity;
import com.dalneno.foregroundpaper.mainbundle.bean.TextHolder;
import com.dalneno.foregroundpaper.mainbundle.controller.AlbumPicker;
import com.dalneno.foregroundpaper.mainbundle.controller.PannelController;
import com.dalneno.foregroundpaper.mainbundle.controller.TabController;
import com.dalneno.foregroundpaper.mainbundle.controller.WallpaperPicker;
import com.dalneno.foregroundpaper.mainbundle.controller.share.ShareController;
import com.dalneno.foregroundpaper.mainbundle.controller.progress.ProgressController;
import com.dalneno.foregroundpaper.mainbundle.dialog.SevenSignInDialog;
import com.dalneno.foregroundpaper.mainbundle.dialog.LoadingDialog;
import com.dalneno.foregroundpaper.mainbundle.dialog.permission.PrivacyDialog;
import com.dalneno.foregroundpaper.mainbundle.dialog.permission.SignInPromptDialog;
import com.dalneno.foregroundpaper.mainbundle.account.LoginHelper;
import com.dalneno.foregroundpaper.mainbundle.account.PaymentHelper;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPTabFragment;
import com.dalneno.foregroundpaper.mainbundle.fragment.main.AdjustBackgroundFragment;
import com.dalneno.foregroundpaper.mainbundle.fragment.main.AdjustWXThemeFragment;
import com.dalneno.foregroundpaper.mainbundle.fragment.main.EffectFragment;
import com.dalneno.foregroundpaper.mainbundle.fragment.main.MeFragment;
import com.dalneno.foregroundpaper.mainbundle.fragment.main.SettingFragment;
import com.dalneno.foregroundpaper.mainbundle.fragment.main.WallpaperFragment_V7;
import com.dalneno.foregroundpaper.mainbundle.logic.WXThemeSupport;
import com.dalneno.foregroundpaper.mainbundle.logic.ToastUtils;
import com.dalneno.foregroundpaper.mainbundle.logic.cache.CacheManager;
import com.dalneno.foregroundpaper.mainbundle.logic.flag.FlagChecker;
import com.dalneno.foregroundpaper.mainbundle.logic.theme.ThemeFileHelper;
import com.dalneno.foregroundpaper.mainbundle.logic.local.LocalWXThemeRepository;
import com.dalneno.foregroundpaper.mainbundle.model.DefaultImage;
import com.dalneno.foregroundpaper.mainbundle.model.ModuleResource;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.model.TabFragmentModel;
import com.dalneno.foregroundpaper.mainbundle.receiver.NetBroadcast;
import com.dalneno.foregroundpaper.mainbundle.service.ADExposureIntentService;
import com.dalneno.foregroundpaper.mainbundle.settings.PaperSettings;
import com.dalneno.foregroundpaper.share.ShareCallback;

import java.io.File;
import java.util.List;

/**
 * 主界面
 *
 */
public class FPMainActivity extends FPBaseMainActivity implements
        WallpaperPicker.PickerStateListener, WallpaperPicker.PickListener,
        AdjustBackgroundFragment.BackgroundCallback, AdjustWXThemeFragment.WXThemeCallback,
        EffectFragment.EffectCallback, WallpaperFragment_V7.WallpaperCallback,
        ShareCallback.Listener {

    /**
     * Boolean extra set by startShowResource. maybeShowResource reads it only from onNewIntent, so
     * the extra has no effect on an intent that first creates this activity.
     */
    public static final String ShowResource = "ShowResource";
    /**
     * Extra key for the pick action. handleLaunchAction resets it to NO_ACTION after reading, so
     * one intent triggers at most one pick.
     */
    public static final String Pick_Action_Key = "action";
    public static final int RESOURCE_TAB = 0;
    public static final int NO_ACTION = 0;
    private WallpaperFragment_V7 wallpaperFragment;
    private EffectFragment effectFragment;
    private SettingFragment settingFragment;
    private MeFragment meFragment;
    private AdjustBackgroundFragment adjustBackgroundFragment;
    private AdjustWXThemeFragment adjustWXThemeFragment;
    private WallpaperPicker wallpaperPicker;
    /**
     * Created in the constructor with refreshMessageCount as its task. It is started in onStart
     * and stopped in onStop.
     */
    private Subscription messageCountUpdater;

    private View badgeView;
    private ImageView signInIcon;
    private Subscription badgeTimer;
    private ShareController shareController;
    private ProgressController progressController;
    private TabController tabController;
    private PrivacyDialog privacyDialog;
    private LoadingDialog loadingDialog;
    /**
     * Passed to the privacy dialog through setRecheck. onStart resets it only after its own
     * checkLoginState call, so the dialog shown during that start still sees the previous value.
     */
    private boolean needsRecheck;
    private SevenSignInDialog signInDialog;
    private PannelController panelController;

    /**
     * Registered at most once by registerNetReceiver. onDestroy unregisters it only when it is
     * non-null.
     */
    public NetBroadcast netBroadcast;
    private LocalWXThemeRepository themeRepository;

    /**
     * Builds every fragment, the theme repository, the panel, the picker and the progress
     * controller before any view exists. The message-count schedule is created here, but it only
     * runs between onStart and onStop.
     */
    public FPMainActivity() {
        wallpaperFragment = new WallpaperFragment_V7();
        effectFragment = new EffectFragment();
        settingFragment = new SettingFragment();
        meFragment = new MeFragment();
        adjustBackgroundFragment = AdjustBackgroundFragment.newInstance(0);
        adjustWXThemeFragment = new AdjustWXThemeFragment();
        themeRepository = new LocalWXThemeRepository(0);
        panelController = new PannelController();
        wallpaperPicker = new WallpaperPicker();
        messageCountUpdater = PushManager.schedule(new Runnable() {
            @Override
            public void run() {
                refreshMessageCount();
            }
        });
        // Registers this activity for both picker listeners, so pick results reach onPicked and
        // picker state reaches the progress callbacks.
        wallpaperPicker.setStateListener(this);
        wallpaperPicker.setPickListener(this);
        progressController = new ProgressController(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp_activity_main);
        // Tabs are built before handleLaunchAction and bindTopBarListeners. updatePayRecordVisibility
        // relies on them, and signInIcon, assigned in bindTopBarListeners, is used later by
        // onDestroy.
        initTabs();
        handleLaunchAction();
        bindTopBarListeners();
        // shareController must exist before onNewIntent, onActivityResult, onTabPicked or
        // onDestroy use it. It also handles the launch intent here.
        initShareController();
        checkPendingAccountChange();
        registerNetReceiver();
        startPeriodicTask();
        // Must run before onStart, because showPrivacyDialog and showSignInGuide read the
        // ReopenFloatPermission flag this sets.
        updateVersionFlags();
        initPageLayout();
        // Assigns badgeView, which refreshSignInBadge uses in every onStart, and starts the timer
        // that onDestroy stops.
        initBadgeBlink();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the screen becomes visible, so the loading, privacy or sign-in prompt
        // can appear again after each return.
        checkLoginState();
        refreshMessageCount();
        refreshSignInBadge();
        // Starts the periodic refresh, in addition to the one-off refresh above.
        messageCountUpdater.start();
        needsRecheck = false;
        AppEventLogger.logStart(this, 50000003);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the original launch intent, and
        // handleLaunchAction and maybeShowResource would read stale extras.
        setIntent(intent);
        shareController.handleIntent(intent);
        handleLaunchAction();
        maybeShowResource();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The overlay request only sets needsRecheck on Android O and later. The next privacy dialog
        // passes it on through setRecheck.
        if (requestCode == PrivacyDialog.REQUEST_OVERLAY) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                needsRecheck = true;
            }
        } else if (requestCode == 222
                && WXThemeSupport.isWXThemeEnabled(this)) {
            AppInitializer.init(getApplication());
        } else {
            shareController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        messageCountUpdater.stop();
        // Dismissing and nulling the dialog here means each later start builds a new privacy
        // dialog.
        dismissPrivacyDialog();
        AppEventLogger.logStop(this, 50000003);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        shareController.release();
        if (netBroadcast != null) {
            unregisterReceiver(netBroadcast);
        }
        // signInIcon and badgeTimer are assigned during onCreate, so they are non-null here
        // whenever onCreate completed.
        signInIcon.clearAnimation();
        badgeTimer.stop();
    }

    private void initShareController() {
        shareController = new ShareController(R.drawable.fp_icon);
        shareController.setActivity(this);
        shareController.setCallback(this);
        shareController.handleIntent(getIntent());
    }

    private void bindTopBarListeners() {
        findViewById(R.id.iv_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMessageList();
            }
        });
        // A long press on the nav logo opens the debug screen. Returning true consumes the press,
        // so no click follows.
        findViewById(R.id.iv_nav_logo).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                openDaddyActivity();
                return true;
            }
        });
        signInIcon = (ImageView) findViewById(R.id.iv_7_sign_in);
        signInIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSignInClicked();
            }
        });
        findViewById(R.id.iv_pay_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPurchaseList();
            }
        });
    }

    private void initPageLayout() {
        View divider = findViewById(R.id.iv_tab_bar_dividing_line);
        View adjustBtn = findViewById(R.id.fp_tv_adjust);
        FrameLayout container = (FrameLayout) findViewById(R.id.fp_main_container);
        // Hands both adjust fragments, the main container and the adjust button and divider views
        // to panelController.
        panelController.init(this, adjustBackgroundFragment,
                adjustWXThemeFragment, container, adjustBtn, divider);
    }

    private void openMessageList() {
        EventLogger.onEvent(this, 100001, "消息列表");
        FPPushListActivity.start(this);
        // The count view is hidden immediately on the main thread, while
        // PushManager.refreshMessages runs in the background.
        clearMessageBadge();
    }

    /**
     * The attention animation is switched off on the first tap whatever the network or login
     * state. After that, being offline shows an error, being logged out starts a login that opens
     * the dialog only on CODE_SUCCESS, and being logged in opens it directly.
     */
    private void onSignInClicked() {
        EventLogger.onEvent(this, 100001, "7天签到");
        if (PaperSettings.getSevenSignInAnim()) {
            PaperSettings.setSevenSignInAnim(false);
            signInIcon.clearAnimation();
            signInIcon.setImageResource(R.drawable.fp_nav_7_sign_in);
        }
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            ToastUtils.show(R.string.fp_network_error);
        } else if (!LoginHelper.isLoggedIn()) {
            LoginHelper.login(getApplicationContext(), new LoginHelper.LoginListener(getApplicationContext()) {
                @Override
                public void onLoginResult(int code, int icode) {
                    super.onLoginResult(code, icode);
                    if (code == LoginHelper.CODE_SUCCESS) {
                        showSignInDialog();
                    }
                }
            });
        } else {
            showSignInDialog();
        }
    }

    private void showSignInDialog() {
        // The dialog is created lazily and reused. show is skipped while it is already visible, so
        // repeated taps or a late login callback do not stack it.
        if (signInDialog == null) {
            signInDialog = new SevenSignInDialog(this);
        }
        if (!signInDialog.isShowing()) {
            signInDialog.show();
        }
    }

    private void openPurchaseList() {
        EventLogger.onEvent(this, 100001, "购买记录");
        FPPurchaseListActivity.start(this);
    }

    private void initTabs() {
        View wallpaperTab = findViewById(R.id.fp_tv_wallpaper);
        // Tab identifiers 1000–1003 are also matched in handleTabAd and updatePayRecordVisibility, so
        // changing one means changing all three places.
        tabController = new TabController.Builder()
                .setViewPager(findViewById(R.id.fp_fragment_viewpager))
                .setFragmentManager(getSupportFragmentManager())
                .setSwipeEnabled(true)
                .setOnTabChangeListener(new TabController.OnTabChangeListener() {
                    @Override
                    public void onTabChanged(TabFragmentModel tab) {
                        // Every tab change logs the tab's description, reports its ad exposure,
                        // sets the purchase-record icon's visibility and, for FPTabFragment tabs,
                        // calls onTabSelected.
                        EventLogger.onEvent(FPMainActivity.this, 108000, tab.getDescription());
                        handleTabAd(tab);
                        updatePayRecordVisibility(tab);
                        if (tab.getFragment() instanceof FPTabFragment) {
                            ((FPTabFragment) tab.getFragment()).onTabSelected();
                        }
                    }
                })
                .setOnTabReselectListener(new TabController.OnTabReselectListener() {
                    @Override
                    public void onTabReselected(TabFragmentModel tab) {
                        // Reselecting the wallpaper tab reloads it. Reselecting any other tab does
                        // nothing.
                        if (tab.getFragment() instanceof WallpaperFragment_V7) {
                            ((WallpaperFragment_V7) tab.getFragment()).refresh();
                        }
                    }
                })
                .addTab(wallpaperFragment, wallpaperTab, "壁纸", 1000)
                .addTab(effectFragment, findViewById(R.id.fp_tv_effect), "特效", 1001)
                .addTab(meFragment, findViewById(R.id.fp_tv_mine), "我的", 1002)
                .addTab(settingFragment, findViewById(R.id.fp_tv_setting), "设置", 1003)
                .build();
        Log.d("QZS", "initFragments:");
    }

    private void handleLaunchAction() {
        if (wallpaperFragment != null) {
            Intent intent = getIntent();
            int action = intent.getIntExtra(Pick_Action_Key, NO_ACTION);
            // Image picks start a pick from the intent and video picks hand the intent to the
            // launch handler. Any other value does nothing.
            if (action == WallpaperPicker.ACTION_PICK_ONLINE_IMAGE || action == WallpaperPicker.ACTION_PICK_LOCAL_IMAGE) {
                EventLogger.onEvent(this, 100005);
                wallpaperPicker.handleOnlineImage(this, intent);
            } else if (action == WallpaperPicker.ACTION_PICK_ONLINE_VIDEO || action == WallpaperPicker.ACTION_PICK_LOCAL_VIDEO) {
                EventLogger.onEvent(this, 100006);
                wallpaperPicker.handleOnlineVideo(this, intent);
            }
            // The action is cleared even when it matched nothing, so calling this again with the
            // same intent never repeats a pick.
            clearLaunchAction();
        }
    }

    private void clearLaunchAction() {
        getIntent().putExtra(Pick_Action_Key, NO_ACTION);
    }


    private void maybeShowResource() {
        // The tabController check guards against a call before initTabs has run.
        if (getIntent().getBooleanExtra(ShowResource, false) && tabController != null) {
            tabController.setCurrentTab(RESOURCE_TAB);
        }
    }

    /**
     * Launches this screen with a pick action, a wallpaper path and a resource id. CLEAR_TOP
     * removes activities above an existing instance in the task.
     */
    public static void startWithAction(Activity activity, int action, String path, long cvResId) {
        Intent intent = new Intent(activity, FPMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // handleLaunchAction reads this back, and only the four pick actions trigger anything.
        intent.putExtra(Pick_Action_Key, action);
        intent.putExtra(WallpaperPicker.IntentKeyWallpaperPath, path);
        // The long id is cast to int, so values outside the int range wrap. For example,
        // 4294967297L becomes 1.
        intent.putExtra(WallpaperPicker.IntentKeyCvResId, (int) cvResId);
        activity.startActivity(intent);
    }

    public static void startShowResource(Activity activity) {
        Intent intent = new Intent(activity, FPMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ShowResource, true);
        activity.startActivity(intent);
    }

    @Override
    public void onTabPicked(int targetAction) {
        // Passes the picked action straight to shareController.
        shareController.setProgress(targetAction);
    }

    @Override
    public void onShareSuccess() {
        //已分享app
        CacheManager.getInstance().put("SharedApp", Boolean.valueOf(true));
        shareController.dismissShareDialog();
        effectFragment.refresh();
        EventLogger.onEvent(this, 120006, "成功");
        Toast.makeText(this, "  分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onShareCancel() {
        shareController.dismissShareDialog();
        EventLogger.onEvent(this, 120006, "取消");
        Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onShareFailed(String errInfo) {
        EventLogger.onEvent(this, 120006, "失败");
        Toast.makeText(this, "分享失败,再试一次吧", Toast.LENGTH_SHORT).show();
    }

    private void dismissPrivacyDialog() {
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
        privacyDialog = null;
    }

    private void handleTabAd(TabFragmentModel tab) {
        if (tab != null) {
            // Tabs 1000, 1001 and 1003 report exposure slots 1, 2 and 3, and tab 1002 reports
            // nothing. Every non-null tab, including 1002, then sets the panel's tab ad visible.
            switch (tab.getIdentify()) {
                case 1000:
                    //壁纸Tab广告请求
                    ADExposureIntentService.report(this, 1);
                    break;
                case 1001:
                    //特效Tab广告请求
                    ADExposureIntentService.report(this, 2);
                    break;
                case 1003:
                    //设置Tab广告请求
                    ADExposureIntentService.report(this, 3);
                    break;
                default:
                    break;
            }
            panelController.setTabAdVisible(true);
        }
    }

    private void updatePayRecordVisibility(TabFragmentModel tab) {
        if (tab != null) {
            View payRecordView = findViewById(R.id.iv_pay_record);
            // Only the mine tab (1002) shows the purchase-record icon. Every other tab hides it.
            switch (tab.getIdentify()) {
                case 1002:
                    payRecordView.setVisibility(View.VISIBLE);
                    break;
                default:
                    payRecordView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private void checkPendingAccountChange() {
        // A pending change is an account that is bound but not logged in. That case runs
        // checkLogin off the main thread and, on success, posts a "changeAccountInfo" TextHolder
        // on the default EventBus.
        boolean pending = LoginHelper.isAccountBound(this)
                && !LoginHelper.isLoggedIn();
        if (pending) {
            TaskRunner.runInBackground(new Runnable() {
                @Override
                public void run() {
                    if (LoginHelper.checkLogin(FPMainActivity.this)) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new TextHolder("changeAccountInfo"));
                    }
                }
            });
        }
    }

    private void checkLoginState() {
        // Until the first-meet flag is set, every start shows the non-cancelable loading dialog,
        // whose completion opens the privacy flow. Once the flag is set, the privacy flow opens
        // directly.
        boolean firstLaunchHandled = PaperSettings.getFirstMeet();
        if (!firstLaunchHandled) {
            // 首次进入
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(FPMainActivity.this);
                loadingDialog.setCancelable(false);
                loadingDialog.setCompleteListener(new Runnable() {
                    @Override
                    public void run() {
                        showPrivacyDialog();
                    }
                });
            }
            loadingDialog.show();
        } else {
            showPrivacyDialog();
        }
    }

    private void showPrivacyDialog() {
        // With the WX theme disabled, a ReopenFloatPermission flag left set while the theme is
        // inactive is cleared, and the privacy dialog shows with the current needsRecheck. With it
        // enabled, only the sign-in guide can appear.
        if (!WXThemeSupport.isWXThemeEnabled(this)) {
            if (PaperSettings.getReopenFloatPermission() && !WXThemeSupport.isWXThemeActive(this)) {
                PaperSettings.setReopenFloatPermission(false);
            }
            if (privacyDialog == null) {
                privacyDialog = new PrivacyDialog(FPMainActivity.this);
                privacyDialog.setCancelable(false);
            }
            privacyDialog.setRecheck(needsRecheck);
            privacyDialog.show();
        } else {
            showSignInGuide();
        }
    }

    private void registerNetReceiver() {
        // The null check keeps a second call from registering a second receiver. The instance is
        // unregistered in onDestroy.
        if (netBroadcast == null) {
            netBroadcast = new NetBroadcast();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(netBroadcast, filter);
        }
    }

    private void startPeriodicTask() {
        final Context context = getApplication();
        // PushManager.init is posted once with the delay from getRefreshInterval: 7000 ms when the
        // WX theme is enabled, otherwise 30000 ms.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                PushManager.init(context);
            }
        }, getRefreshInterval());
    }

    private void showSignInGuide() {
        // Shows only when the theme is active and ReopenFloatPermission is set. Nothing here
        // clears the flag, so the prompt reappears on each start while both conditions hold.
        if (WXThemeSupport.isWXThemeActive(this)
                && PaperSettings.getReopenFloatPermission()) {
            SignInPromptDialog promptDialog = new SignInPromptDialog(this);
            promptDialog.setCancelable(false);
            promptDialog.show();
        }
    }

    private void updateVersionFlags() {
        int appVersionCode = NetworkUtils.getAppVersionCode(this);
        int lastVersion = PaperSettings.getLastVersion();
        // A stored Integer.MAX_VALUE always counts as a change, since no app version can be
        // greater than it. For example, stored 120 with app 121, on a supported device above
        // Android 7.1 (API 25), sets the reopen flag and stores 121, and the next launch compares
        // 121 > 121, which is false, so nothing changes.
        if ((lastVersion == Integer.MAX_VALUE || (appVersionCode > lastVersion))
                && DeviceUtils.isSupportedDevice()
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            PaperSettings.setReopenFloatPermission(true);
        }
        if (lastVersion == Integer.MAX_VALUE || appVersionCode > lastVersion) {
            //更新版本
            PaperSettings.setLastVersion(NetworkUtils.getAppVersionCode(this));
        }
    }

    private int getRefreshInterval() {
        return WXThemeSupport.isWXThemeEnabled(this) ? 7000 : 30000;
    }

    private void refreshMessageCount() {
        // The count is fetched off the main thread and applied on the main thread. A count of zero
        // or less hides the view but still sets its text, and a missing view is skipped.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                final long count = PushManager.getMessageCount();
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        TextView messageCountView = (TextView) findViewById(R.id.tv_message_count);
                        if (messageCountView != null) {
                            messageCountView.setVisibility(count <= 0 ? View.INVISIBLE : View.VISIBLE);
                            messageCountView.setText(count + "");
                        }
                    }
                });
            }
        });
    }

    private void clearMessageBadge() {
        TextView messageCountView = (TextView) findViewById(R.id.tv_message_count);
        if (messageCountView != null) {
            messageCountView.setVisibility(View.INVISIBLE);
        }
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                PushManager.refreshMessages();
            }
        });
    }

    private void openDaddyActivity() {
        Intent intent = new Intent(this, FPDaddyActivity.class);
        startActivity(intent);
    }

    private void initBadgeBlink() {
        badgeView = findViewById(R.id.iv_badge);
        // BlinkTimer receives one runnable that shows badgeView and one that hides it. It is
        // started here and stopped in onDestroy.
        badgeTimer = new BlinkTimer(new Runnable() {
            @Override
            public void run() {
                badgeView.setVisibility(View.VISIBLE);
            }
        }, new Runnable() {
            @Override
            public void run() {
                badgeView.setVisibility(View.GONE);
            }
        });
        badgeTimer.start();
    }

    private void refreshSignInBadge() {
        if (!LoginHelper.isLoggedIn()) {
            // Logged out, the badge is hidden and no coupon check runs.
            badgeView.setVisibility(View.GONE);
        } else {
            // Visibility comes from the stored flag. A new coupon found below only updates
            // settings and shows on the next refresh.
            badgeView.setVisibility(PaperSettings.getShowCouponChangeBadge()
                    ? View.VISIBLE : View.GONE);
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    String couponGetTime = PaymentHelper.getPayAccount(FPMainActivity.this);
                    String savedTime = PaperSettings.getLatestCouponGetTime();
                    // Uses String.compareTo, so both values must share a format in which text
                    // order matches time order. A null fetched value never counts as new.
                    boolean hasNewCoupon = couponGetTime != null && couponGetTime.compareTo(savedTime) > 0;
                    if (hasNewCoupon) {
                        // Resets the blink timer and stores the flag and time. The badge itself
                        // only changes visibility on the next refreshSignInBadge.
                        BlinkTimer.reset();
                        PaperSettings.setShowCouponChangeBadge(true);
                        PaperSettings.setLatestCouponGetTime(couponGetTime);
                    }
                }
            });
        }
    }

    @Override
    public void onPicked(int type, String path, long cvResType, long cvResId) {
        // 65536 takes precedence: such a type goes to the background fragment even if 2097152
        // is also set. With neither flag, nothing happens.
        boolean adjustBackgroundTab = FlagChecker.isSet(type, 65536);
        if (adjustBackgroundTab) {
            adjustBackgroundFragment.onPicked(type, path, cvResType, cvResId);
        } else {
            boolean pickWXTheme = FlagChecker.isSet(type, 2097152);
            if (pickWXTheme) {
                adjustWXThemeFragment.onPicked(type, path, cvResType, cvResId);
            }
        }
    }

    @Override
    public void onFinished() {
        if (progressController != null) {
            // Closes the progress display once the picker finishes.
            progressController.dismiss();
        }
    }

    @Override
    public void onProgress(int progress) {
        if (progressController != null) {
            // Each progress value from the picker is passed on to the controller's message.
            progressController.showMessage(progress);
        }
    }

    @Override
    public void onBackgroundEnabled() {
        // Enabling the background starts a new pick flow immediately, with this activity as host.
        wallpaperPicker.startPick(this);
    }

    /**
     * A tapped default image goes through the screen's picker, as its album picks do.
     */
    @Override
    public void onImageSelected(DefaultImage image) {
        wallpaperPicker.pickDefaultImage(this, image);
    }

    @Override
    public void onChooseWallpaper() {
        AlbumPicker.pickImages(this, new AlbumPicker.PickCallback() {
            @Override
            public void onPicked(List<AlbumPicker.AlbumItem> items) {
                // Only the first selected item is used. A null or empty selection does nothing and
                // logs no event.
                if (items != null && !items.isEmpty()) {
                    AlbumPicker.AlbumItem item = items.get(0);
                    EventLogger.onEvent(FPMainActivity.this, 100004);
                    // The item's path is wrapped as a file Uri and handed to the same picker that
                    // launch intents use.
                    wallpaperPicker.handleUri(FPMainActivity.this, Uri.fromFile(new File(item.getPath())));
                }
            }
        }, false);
    }

    @Override
    public void onWXThemeEnabled() {
        // Loads before reading items, so the list reflects the local themes at the moment of
        // enabling.
        themeRepository.load();
        List<ModuleResource> models = themeRepository.getItems();
        if (models.isEmpty()) {
            ToastUtils.show("您还没有下载微信主题，本地至少有一个主题才能开启");
            // With no local themes the switch is turned back off, so the UI does not stay enabled
            // without a theme.
            adjustWXThemeFragment.setSwitchChecked(false);
        } else {
            ModuleResource model = models.get(0);
            // TYPE_WXTHEME is 2097152 + 8 and lacks the 65536 bit, so onPicked routes it to
            // adjustWXThemeFragment using the first local theme's picture.
            onPicked(
                    PaperConfig.TYPE_WXTHEME,
                    ThemeFileHelper.resolveThemePath(this, 0, model.getLocalPath()), 23L, model.getModuleId()
            );
        }
    }

}
