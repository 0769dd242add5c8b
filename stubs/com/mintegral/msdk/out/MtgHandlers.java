/*
 * Stand-in for the Mintegral ad SDK (no registry serves it): called members only. A load answers after
 * LOAD_MILLIS on the main thread, with success for any unit id asked and failure for an empty one; a show
 * reports shown, then closed.
 */
package com.mintegral.msdk.out;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * What the stand-in's handlers share: answers come on the main thread, a load after LOAD_MILLIS.
 */
public final class MtgHandlers {
    public static final long LOAD_MILLIS = 500;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MtgHandlers() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** Runs loaded for a unit id, or failed with the reason for an empty one. */
    public static void load(String unitId, final Runnable loaded, final Failure failed) {
        if (TextUtils.isEmpty(unitId)) {
            MAIN.postDelayed(new Runnable() {
                @Override
                public void run() {
                    failed.onFail("unit id is empty");
                }
            }, LOAD_MILLIS);
        } else {
            MAIN.postDelayed(loaded, LOAD_MILLIS);
        }
    }

    public interface Failure {
        void onFail(String message);
    }

    /** What the reward and interstitial video listeners share; each adds its own onAdClose. */
    public interface VideoListener {
        void onVideoLoadSuccess(String unitId);

        void onLoadSuccess(String unitId);

        void onVideoLoadFail(String message);

        void onAdShow();

        void onShowFail(String message);

        void onVideoAdClicked(String unitId);
    }

    /** The body of the reward and interstitial video handlers; each tells its own listener of the close. */
    public abstract static class VideoHandler<L extends VideoListener> {
        private final String unitId;
        protected L listener;
        boolean ready;

        protected VideoHandler(String unitId) {
            this.unitId = unitId;
        }

        public void load() {
            MtgHandlers.load(unitId, new Runnable() {
                @Override
                public void run() {
                    ready = true;
                    listener.onLoadSuccess(unitId);
                    listener.onVideoLoadSuccess(unitId);
                }
            }, new Failure() {
                @Override
                public void onFail(String message) {
                    listener.onVideoLoadFail(message);
                }
            });
        }

        /** 1 muted, 2 sound on; the stand-in plays no sound either way. */
        public void playVideoMute(int mute) {
        }

        /** The reward named by the id, one of it, is given when the video closes. */
        public void show(final String rewardId) {
            if (!ready) {
                listener.onShowFail("video is not ready");
                return;
            }
            ready = false;
            post(new Runnable() {
                @Override
                public void run() {
                    // Shown and closed in one step, with no playback and no onVideoAdClicked. The
                    // real SDK plays the video and reports the close only when the user shuts it.
                    listener.onAdShow();
                    closed(rewardId);
                }
            });
        }

        protected abstract void closed(String rewardId);
    }
}
