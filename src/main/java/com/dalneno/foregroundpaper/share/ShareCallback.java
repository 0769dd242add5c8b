package com.dalneno.foregroundpaper.share;

import android.app.Activity;

/**
 * Turns a share's result code into the listener's call.
 */
public class ShareCallback {
    private final Listener listener;

    public ShareCallback(Listener listener) {
        this.listener = listener;
    }

    /**
     * RESULT_OK is a success, RESULT_CANCELED a cancel, any other code a failure.
     */
    public void onResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            listener.onShareSuccess();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onShareCancel();
        } else {
            listener.onShareFailed("result " + resultCode);
        }
    }

    public interface Listener {
        void onShareSuccess();

        void onShareCancel();

        void onShareFailed(String errInfo);
    }
}
