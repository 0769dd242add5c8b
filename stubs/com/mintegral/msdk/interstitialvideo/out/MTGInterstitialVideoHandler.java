/*
 * Stand-in for the Mintegral ad SDK (no registry serves it): called members only. A load answers after
 * LOAD_MILLIS on the main thread, with success for any unit id asked and failure for an empty one; a show
 * reports shown, then closed.
 */
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;

import com.mintegral.msdk.out.MtgHandlers;

public class MTGInterstitialVideoHandler {
    private final String unitId;
    private InterstitialVideoListener listener;
    private boolean ready;
    private int mute;

    public MTGInterstitialVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        MtgHandlers.load(unitId, new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onLoadSuccess(unitId);
                listener.onVideoLoadSuccess(unitId);
            }
        }, new MtgHandlers.Failure() {
            @Override
            public void onFail(String message) {
                listener.onVideoLoadFail(message);
            }
        });
    }

    /** 1 muted, 2 sound on. */
    public void playVideoMute(int mute) {
        this.mute = mute;
    }

    public void show() {
        if (!ready) {
            listener.onShowFail("video is not ready");
            return;
        }
        ready = false;
        MtgHandlers.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                listener.onAdClose(true);
            }
        });
    }
}
