/*
 * Loads and shows a Mintegral interstitial video and relays the handler's events to the request's
 * AdListener. The handler and its listener are set up once in the constructor; load resets state
 * and starts a fetch, the video-loaded event marks the ad ready and may show it at once, and
 * showing clears the ready flag.
 */
package com.dalneno.adsdk.show;

import android.app.Activity;

import com.dalneno.adsdk.loader.AdRequest;
import com.dalneno.adsdk.util.AdLogger;
import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;

import java.util.Locale;

public class InterstitialVideoPresenter extends AdPresenter {
    private MTGInterstitialVideoHandler handler;

    /**
     * Set at construction and reset by every load, so the logged duration covers the latest load.
     */
    long loadStartTime = System.currentTimeMillis();
    /**
     * True only between the video-loaded event and the next show or load.
     */
    private boolean videoReady;

    public InterstitialVideoPresenter(Activity activity, AdRequest request) {
        super(activity, request);
        setupListener();
    }

    private void setupListener() {
        handler = new MTGInterstitialVideoHandler(activityRef.get(), request.getPlacementId());

        // The listener is captured now, so one set on the request after construction is not used;
        // AdShowController sets it before creating the presenter.
        final AdListener listener = request.getListener();

        handler.setInterstitialVideoListener(new InterstitialVideoListener() {
            @Override
            public void onLoadSuccess(String unitId) {
                // Integer division truncates, e.g. 2,900 ms logs as 2 seconds.
                long loadSeconds = (System.currentTimeMillis() - loadStartTime) / 1000;

                String msg = "loading mtg interstitial-video ad successfully in %d seconds...";
                msg = String.format(Locale.getDefault(), msg, loadSeconds);
                AdLogger.log(msg);


                listener.onLoadSuccess();
            }

            @Override
            public void onVideoLoadSuccess(String unitId) {
                videoReady = true;
                listener.onAdReady();

                // With auto-show on, the video plays as soon as it is ready.
                if (request.isAutoShow()) {
                    handler.show();
                }
            }

            @Override
            public void onVideoLoadFail(String errorMsg) {
                listener.onLoadFailed(-1, errorMsg);
            }

            @Override
            public void onAdShow() {
                // A shown video is used up.
                videoReady = false;
                listener.onAdShow();
            }

            @Override
            public void onAdClose(boolean isCompleteView) {
                listener.onAdClose(isCompleteView, "", 0);
            }

            @Override
            public void onShowFail(String s) {
                listener.onShowFail(s);
            }

            @Override
            public void onVideoAdClicked(String unitId) {
                listener.onAdClick();
            }
        });
    }

    @Override
    public void load() {
        videoReady = false;
        loadStartTime = System.currentTimeMillis();
        handler.load();
        AdLogger.log("start loading mtg interstitial-video ad...");
    }

    @Override
    public void show(boolean muted) {
        // Passes 1 when muted and 2 otherwise; show then starts playback with that setting.
        handler.playVideoMute(muted ? 1 : 2);
        handler.show();
    }

    @Override
    public boolean isReady() {
        return videoReady;
    }
}
