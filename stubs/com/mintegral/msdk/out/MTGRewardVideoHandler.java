/*
 * Stand-in for the Mintegral ad SDK (no registry serves it): called members only. A load answers after
 * LOAD_MILLIS on the main thread, with success for any unit id asked and failure for an empty one; a show
 * reports shown, then closed.
 */
package com.mintegral.msdk.out;

import android.content.Context;

public class MTGRewardVideoHandler {
    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;
    private int mute;

    public MTGRewardVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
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

    public boolean isReady() {
        return ready;
    }

    /** 1 muted, 2 sound on. */
    public void playVideoMute(int mute) {
        this.mute = mute;
    }

    /** The reward named by the id, one of it, is given when the video closes. */
    public void show(final String rewardId) {
        if (!ready) {
            listener.onShowFail("video is not ready");
            return;
        }
        ready = false;
        MtgHandlers.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                listener.onAdClose(true, rewardId, 1);
            }
        });
    }
}
