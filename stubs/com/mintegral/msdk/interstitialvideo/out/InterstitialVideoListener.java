/*
 * Stand-in for the Mintegral ad SDK (no registry serves it): called members only. A load answers after
 * LOAD_MILLIS on the main thread, with success for any unit id asked and failure for an empty one; a show
 * reports shown, then closed.
 */
package com.mintegral.msdk.interstitialvideo.out;

public interface InterstitialVideoListener {
    void onLoadSuccess(String unitId);

    void onVideoLoadSuccess(String unitId);

    void onVideoLoadFail(String message);

    void onAdShow();

    void onAdClose(boolean isCompleteView);

    void onShowFail(String message);

    void onVideoAdClicked(String unitId);
}
