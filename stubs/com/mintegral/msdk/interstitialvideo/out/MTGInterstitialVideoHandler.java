/*
 * Stand-in for the Mintegral ad SDK (no registry serves it): called members only. A load answers after
 * LOAD_MILLIS on the main thread, with success for any unit id asked and failure for an empty one; a show
 * reports shown, then closed.
 */
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;

import com.mintegral.msdk.out.MtgHandlers;

public class MTGInterstitialVideoHandler extends MtgHandlers.VideoHandler<InterstitialVideoListener> {
    public MTGInterstitialVideoHandler(Context context, String unitId) {
        super(unitId);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void show() {
        show(null);
    }

    @Override
    protected void closed(String rewardId) {
        // Always true in this stub, where the real SDK passes whether the video was watched to the
        // end.
        listener.onAdClose(true);
    }
}
