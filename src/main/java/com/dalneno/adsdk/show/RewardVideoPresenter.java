/*
 * Loads and shows a Mintegral reward video and relays the handler's events to the request's
 * AdListener. Readiness is read from the handler rather than kept locally. After a close it
 * reloads at once, and showOnLoad, set by load and cleared by that reload, decides whether a
 * loaded video plays by itself.
 */
package com.dalneno.adsdk.show;

import android.app.Activity;

import com.dalneno.adsdk.loader.AdRequest;
import com.dalneno.adsdk.util.AdLogger;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;

import java.util.Locale;

public class RewardVideoPresenter extends AdPresenter {
    private MTGRewardVideoHandler handler;

    /**
     * Passed unchanged to every handler.show call.
     */
    private String rewardId = "1";

    /**
     * Reset by load and by the reload after a close, so the logged time covers the latest fetch.
     */
    long loadStartTime = System.currentTimeMillis();

    /**
     * Set by load() from the request; the reload that follows a close leaves its video for show().
     */
    private boolean showOnLoad;

    public RewardVideoPresenter(Activity activity, AdRequest request) {
        super(activity, request);
        setupListener();
    }

    private void setupListener() {
        handler = new MTGRewardVideoHandler(activityRef.get(), request.getPlacementId());

        // Captured once here; a listener set on the request later is not used.
        final AdListener listener = request.getListener();

        handler.setRewardVideoListener(new RewardVideoListener() {
            @Override
            public void onVideoLoadSuccess(String s) {
                listener.onAdReady();

                // Right after load() with auto-show on, the video plays here; after a
                // close-triggered reload it only reports ready.
                if (showOnLoad) {
                    handler.show(rewardId);
                }
            }

            @Override
            public void onLoadSuccess(String s) {
                // Whole seconds by integer division, e.g. 4,200 ms gives 4.
                long loadSeconds = (System.currentTimeMillis() - loadStartTime) / 1000;

                String msg = "loading mtg reward-video ad successfully in %d seconds...";
                msg = String.format(Locale.getDefault(), msg, loadSeconds);
                AdLogger.log(msg);

                listener.onLoadSuccess();
            }

            @Override
            public void onVideoLoadFail(String s) {
                listener.onLoadFailed(-1, s);
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
                // Reloading starts before the caller hears of the close, so the next ad is already
                // on its way; it is not shown by itself.
                AdLogger.log("ad was closed, pre-loading mtg reward video ad...");
                showOnLoad = false;
                loadStartTime = System.currentTimeMillis();
                handler.load();
                listener.onAdClose(isCompleteView, rewardName, rewardAmount);
            }

            @Override
            public void onShowFail(String s) {
                listener.onShowFail(s);
            }

            @Override
            public void onVideoAdClicked(String s) {
                listener.onAdClick();
            }
        });
    }

    @Override
    public void load() {
        showOnLoad = request.isAutoShow();
        loadStartTime = System.currentTimeMillis();
        AdLogger.log("start loading mtg reward-video ad...");
        handler.load();
    }

    @Override
    public void show(boolean muted) {
        // If the handler has no video ready, the call does nothing and no listener event fires.
        if (handler.isReady()) {
            // 1 when muted, 2 otherwise, set before each show.
            handler.playVideoMute(muted ? 1 : 2);
            handler.show(rewardId);
        }
    }

    @Override
    public boolean isReady() {
        // Asks the handler every time, so readiness also reflects the reload after a close.
        boolean ready = handler.isReady();
        AdLogger.log("mtg reward video ad is ready: " + ready);
        return ready;
    }
}
