/*
 * Stand-in for the Mintegral ad SDK (no registry serves it): called members only. A load answers after
 * LOAD_MILLIS on the main thread, with success for any unit id asked and failure for an empty one; a show
 * reports shown, then closed.
 */
package com.mintegral.msdk.out;

import android.content.Context;

public class MTGRewardVideoHandler extends MtgHandlers.VideoHandler<RewardVideoListener> {
    public MTGRewardVideoHandler(Context context, String unitId) {
        super(unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    protected void closed(String rewardId) {
        // Always complete, with an amount of 1, in this stub. The real SDK reports whether the
        // video was finished and the reward configured for the unit.
        listener.onAdClose(true, rewardId, 1);
    }
}
