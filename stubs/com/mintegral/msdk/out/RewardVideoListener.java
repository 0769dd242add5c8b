/*
 * Stand-in for the Mintegral ad SDK (no registry serves it): called members only. A load answers after
 * LOAD_MILLIS on the main thread, with success for any unit id asked and failure for an empty one; a show
 * reports shown, then closed.
 */
package com.mintegral.msdk.out;

public interface RewardVideoListener extends MtgHandlers.VideoListener {
    void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount);
}
