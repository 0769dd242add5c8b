/*
 * Events a presenter raises as a video ad loads, becomes ready, shows, is clicked, closes or
 * fails.
 */
package com.dalneno.adsdk.show;

public interface AdListener {
    void onLoadSuccess();

    void onAdReady();

    void onAdShow();

    void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount);

    void onAdClick();

    void onLoadFailed(int errorCode, String errorMessage);

    void onShowFail(String errorMessage);
}
