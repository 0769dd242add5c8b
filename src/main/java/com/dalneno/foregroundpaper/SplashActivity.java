/*
 * Start screen that gates the app on consent and then shows at most one advert before the main
 * screen. Without consent it shows HhDialog; on agreement, or straight away if consent was already
 * given, it fetches adverts in the background and shows the first acceptable one for 4 s, or 12 s
 * in Reward mode. An RxCountdown ends the splash, while a Handler task ticks the seconds label and
 * can end it too. A close tap, an empty advert list or an advert tap also end it. Launched with
 * action Reward, it cannot be skipped and sets a result instead of opening FPMainActivity.
 */
package com.dalneno.foregroundpaper;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.countdown.rx.RxCountdown;
import com.dian91.ad.AdvertSDKManager;
import com.dalneno.foregroundpaper.analytics.AppEventLogger;
import com.dalneno.foregroundpaper.image.loader.AdImageLoader;
import com.dalneno.foregroundpaper.mainbundle.AppInitializer;
import com.dalneno.foregroundpaper.mainbundle.activity.FPMainActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseActivity;
import com.dalneno.foregroundpaper.mainbundle.download.AdApkDownloader;
import com.dalneno.foregroundpaper.mainbundle.logic.LoginGate;
import com.dalneno.foregroundpaper.mainbundle.logic.config.ConfigLoader;
import com.dalneno.foregroundpaper.mainbundle.logic.config.ConfigManager;
import com.dalneno.foregroundpaper.mainbundle.logic.config.ConfigSourceA;
import com.dalneno.foregroundpaper.mainbundle.logic.config.ConfigSourceB;
import com.dalneno.foregroundpaper.media.DisplayUtils;
import com.dalneno.foregroundpaper.media.ThreadUtils;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends FPBaseActivity {
    /**
     * The advert this splash shows: showAd sets it once the advert is accepted, and finishSplash
     * and onAdClicked read it.
     */
    private AdvertSDKManager.AdvertInfo advertInfo;
    private View loadingContainer;
    private Handler handler = new Handler();
    private ImageView previewImage;
    private RxCountdown countdown;
    /**
     * Set in onDestroy and read by loadAd's main-thread callback, so an advert result that arrives
     * late is dropped once the activity is gone.
     */
    private boolean destroyed;
    private TextView countdownText;
    /**
     * Seconds left on the label: set from the duration in showAd and lowered by countdownTask.
     */
    private int countdownSeconds;
    private boolean isRewardAction;
    private boolean canSkip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // initFlags must run before parseIntent, which may turn canSkip off again.
        initFlags();
        initViews();
        parseIntent();
        initAppFeatures();

        if (LoginGate.isOpen(this)) {
            loadAd();
        } else {
            showConsent();
        }
    }

    // Until the user agrees, nothing goes on: no advert, no timer, no main screen.
    private void showConsent() {
        HhDialog dialog = new HhDialog(this);
        dialog.setListener(new HhDialog.DialogListener() {
            @Override
            public void onQuit() {
                finish();
            }

            @Override
            public void onAgree() {
                // The gate is opened before init and loading; the 2,000,000 ms countdown stands in
                // for the one onStart skipped while the gate was still closed.
                LoginGate.open(getApplicationContext());
                AppInitializer.init(getApplication());
                startCountdown(2000000);
                loadAd();
            }
        });
        dialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only a long fallback (2,000,000 ms, over 33 minutes) until showAd swaps in the advert's
        // duration.
        if (LoginGate.isOpen(this)) startCountdown(2000000);
        ConfigManager.getInstance().load(getApplicationContext());

        AppEventLogger.logStart(this, 50000002);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen cancels the timer; on return, onStart starts a fresh fallback, not
        // the advert's remaining time.
        cancelCountdown();

        AppEventLogger.logStop(this, 50000002);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        cancelCountdown();

        // countdownTask may still be queued on handler; removing it keeps it from calling
        // finishSplash after destruction.
        handler.removeCallbacks(countdownTask);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returns true, swallowing back, when canSkip is false, so Reward mode cannot be left
            // with back; otherwise normal back handling applies.
            return !canSkip || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        previewImage = (ImageView) findViewById(R.id.fp_iv_loading_ad_preview);
        loadingContainer = findViewById(R.id.fp_loading_container);
        countdownText = (TextView) findViewById(R.id.countdown_tv);

        loadingContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClicked();
            }
        });
        findViewById(R.id.fp_close_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSplash();
            }
        });
    }

    /**
     * Does nothing when no timer exists, so callers cancel before starting or finishing without
     * checking.
     */
    private void cancelCountdown() {
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
    }

    private void startCountdown(int duration) {
        // Cancelling first keeps at most one RxCountdown alive; the duration is in milliseconds,
        // and running out calls finishSplash.
        cancelCountdown();
        countdown = RxCountdown.builder()
                .duration(duration)
                .interval(1)
                .delay(1)
                .unit(TimeUnit.MILLISECONDS)
                .onFinish(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The emitted value is cast to Long but not used.
                        onFinished((Long) o);
                    }

                    public void onFinished(Long value) {
                        finishSplash();
                    }
                }).build();
        countdown.start();
    }

    private void finishSplash() {
        // Reward mode answers 1 if an advert was shown and 0 otherwise.
        if (isRewardAction) {
            if (advertInfo != null) {
                setRewardResult();
            } else {
                setCancelResult();
            }
        }

        // Stops both timers; in Reward mode openMainActivity does nothing, and the result set
        // above goes back to the caller.
        cancelCountdown();
        openMainActivity();
        finish();
        handler.removeCallbacks(countdownTask);
    }

    private void loadAd() {
        final SplashActivity activity = this;
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // loadAdverts runs off the UI thread with the screen width and height, then the
                // work moves back to the main thread to touch views.
                final int[] sizes = DisplayUtils.getScreenSize(activity);
                final List<AdvertSDKManager.AdvertInfo> adverts = AdvertSDKManager.loadAdverts(activity, "0", sizes[0], sizes[1]);
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped if the activity was destroyed meanwhile; a null or empty list
                        // ends the splash at once.
                        if (!destroyed) {
                            if (adverts == null || adverts.isEmpty()) {
                                finishSplash();
                            } else {
                                showAd(adverts);
                            }
                        }
                    }
                });
            }
        });
    }


    private void showAd(List<AdvertSDKManager.AdvertInfo> adverts) {
        // A failed check returns without finishing, so the splash stays until the fallback
        // countdown ends or close is tapped, and advertInfo stays null, so Reward mode then
        // reports a cancel.
        if (adverts == null || adverts.isEmpty() || adverts.get(0) == null || loadingContainer == null || previewImage == null) {
            return;
        }

        AdvertSDKManager.AdvertInfo advert = adverts.get(0);
        if (TextUtils.isEmpty(advert.picUrl)) {
            return;
        }

        if (!AdApkDownloader.canHandle(advert)) {
            return;
        }
        advertInfo = advert;

        loadingContainer.setVisibility(View.VISIBLE);
        // Replaces the long fallback with 4000 ms, or 12000 ms in Reward mode.
        startCountdown(getCountdownDuration());

        AdImageLoader.load(previewImage, advertInfo.picUrl);

        // 4000 ms gives 4, shown as 4s; countdownTask lowers it once a second.
        countdownSeconds = getCountdownDuration() / 1000;
        countdownText.setText(getCountdownLabel());
        countdownText.setVisibility(View.VISIBLE);
        handler.postDelayed(countdownTask, 1000);
        AdvertSDKManager.reportShow(this, advertInfo);

        AppEventLogger.logAdShow(this, 50000002, 0, advertInfo.id, 1, advertInfo.statInfo);
    }

    /**
     * Ticks 4s, 3s, 2s, 1s, 0s and, once the count drops below 1, calls finishSplash itself, so
     * whichever of this task and RxCountdown ends first wins; finishSplash stops the other.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            countdownText.setText(getCountdownLabel());
            if (countdownSeconds < 1) {
                finishSplash();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private String getCountdownLabel() {
        return countdownSeconds + "s";
    }

    private void onAdClicked() {
        cancelCountdown();

        if (advertInfo == null) {
            return;
        }

        // Reports the click, opens the main screen unless in Reward mode, hands the advert to
        // AdApkDownloader and finishes; a true result there sets result 1 in Reward mode.
        AdvertSDKManager.reportClick(this, advertInfo);

        AppEventLogger.logAdClick(this, 50000002, 0, advertInfo.id, 1, advertInfo.statInfo);

        openMainActivity();

        // Exceptions from the click handling are only printed, so finish still runs.
        try {
            if (AdApkDownloader.handleClick(this, advertInfo)) {
                setRewardResult();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        finish();
    }

    private void openMainActivity() {
        if (!isRewardAction) {
            startActivity(new Intent(this, FPMainActivity.class));
        }
    }

    private void parseIntent() {
        if (getIntent() != null) {
            String action = getIntent().getAction();
            // Only the exact action Reward switches modes: no skipping and a white root
            // background.
            if (!TextUtils.isEmpty(action) && action.equals("Reward")) {
                isRewardAction = true;
                canSkip = false;
                findViewById(R.id.ll_root).setBackgroundColor(Color.WHITE);
            }
            // Runs for any non-null intent, so the close button always reflects canSkip.
            updateCloseButton();
        }
    }

    private void initFlags() {
        isRewardAction = false;
        canSkip = true;
    }

    private void updateCloseButton() {
        // INVISIBLE rather than GONE keeps the close button's space in the layout.
        findViewById(R.id.fp_close_ad).setVisibility(canSkip ? View.VISIBLE : View.INVISIBLE);
    }

    private void setRewardResult() {
        if (isRewardAction) {
            // 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK (-1).
            setResult(1);
        }
    }

    private void setCancelResult() {
        if (isRewardAction) {
            setResult(RESULT_CANCELED);
        }
    }

    private int getCountdownDuration() {
        return isRewardAction ? 12000 : 4000;
    }

    private void initAppFeatures() {

        // Registered in onCreate, so the sources are in place before onStart calls
        // ConfigManager.load.
        ConfigManager.getInstance().register(ConfigLoader.getInstance());
        ConfigManager.getInstance().register(ConfigSourceA.getInstance());
        ConfigManager.getInstance().register(ConfigSourceB.getInstance());

    }
}
