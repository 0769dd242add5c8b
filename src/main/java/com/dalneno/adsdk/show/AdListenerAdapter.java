/*
 * Gives each AdListener method a default that only logs the event, so a subclass overrides just
 * the events it handles.
 */
package com.dalneno.adsdk.show;

import com.dalneno.adsdk.util.AdLogger;

public abstract class AdListenerAdapter implements AdListener {
    @Override
    public void onLoadSuccess() {
        AdLogger.log("onLoadSuccess");
    }

    @Override
    public void onAdReady() {
        AdLogger.log("onAdReady");
    }

    @Override
    public void onAdShow() {
        AdLogger.log("onAdShow");
    }

    @Override
    public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
        // Logs only the completion flag; reward name and amount are dropped.
        AdLogger.log("onAdClose, completed:" + isCompleteView);
    }

    @Override
    public void onAdClick() {
        AdLogger.log("onAdClick");
    }

    @Override
    public void onLoadFailed(int errorCode, String errorMessage) {
        // The error code is not logged, only the message.
        AdLogger.log("onLoadFailed：" + errorMessage);
    }

    @Override
    public void onShowFail(String errorMessage) {
        AdLogger.log("onShowFail");
    }
}
