package com.dalneno.foregroundpaper.ad;

import android.app.Activity;

import com.dalneno.adsdk.loader.AdRequest;
import com.dalneno.adsdk.show.AdListenerAdapter;
import com.dalneno.adsdk.show.AdShowController;

/**
 * The app's reward video through the ad SDK module: init with an activity and a listener, load,
 * then play once it is ready. The SDK loads the next video after each close.
 */
public class VideoAdManager {
    private static final String REWARD_VIDEO_UNIT_ID = "YOUR_REWARD_VIDEO_UNIT_ID";

    private static VideoAdManager instance;

    private Activity activity;
    private AdShowController controller;
    private boolean loadStarted;

    public static synchronized VideoAdManager getInstance() {
        if (instance == null) {
            instance = new VideoAdManager();
        }
        return instance;
    }

    /**
     * Starts over for this activity: the listener hears every later load and show.
     */
    public void init(Activity activity, final VideoAdListener listener) {
        this.activity = activity;
        AdRequest request = new AdRequest(REWARD_VIDEO_UNIT_ID)
                .setCategory(1)
                .setSubType(2)
                .setAutoShow(false)
                .setListener(new AdListenerAdapter() {
                    @Override
                    public void onAdReady() {
                        super.onAdReady();
                        listener.onVideoAdReady();
                    }

                    @Override
                    public void onAdShow() {
                        super.onAdShow();
                        listener.onVideoAdStart();
                    }

                    @Override
                    public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
                        super.onAdClose(isCompleteView, rewardName, rewardAmount);
                        // Only a video watched to its end earns the reward.
                        if (isCompleteView) {
                            listener.onVideoAdComplete();
                        }
                        listener.onVideoAdClose();
                    }

                    @Override
                    public void onLoadFailed(int errorCode, String errorMessage) {
                        super.onLoadFailed(errorCode, errorMessage);
                        listener.onVideoAdFailed(errorMessage);
                    }

                    @Override
                    public void onShowFail(String errorMessage) {
                        super.onShowFail(errorMessage);
                        listener.onVideoAdFailed(errorMessage);
                    }
                });
        controller = new AdShowController(request);
        loadStarted = false;
    }

    public void load() {
        controller.loadAd(activity);
        loadStarted = true;
    }

    /**
     * Whether a loaded video waits to be played; false before the first load.
     */
    public boolean isReady() {
        return loadStarted && controller.isReady();
    }

    public void play() {
        controller.showAd();
    }
}
