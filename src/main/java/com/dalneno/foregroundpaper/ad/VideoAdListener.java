package com.dalneno.foregroundpaper.ad;

/**
 * Hears the reward video of VideoAdManager.
 */
public interface VideoAdListener {
    /**
     * A video is loaded and can be played.
     */
    void onVideoAdReady();

    void onVideoAdStart();

    /**
     * A load or a show failed, with the reason.
     */
    void onVideoAdFailed(String message);

    /**
     * The video was watched to its end, so the reward is earned; comes just before onVideoAdClose.
     */
    void onVideoAdComplete();

    void onVideoAdClose();
}
