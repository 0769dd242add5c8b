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
}
