package com.dalneno.event.timer;

import android.os.Handler;
import android.os.Looper;

import com.dalneno.event.base.Subscription;

import java.util.ArrayList;
import java.util.List;

/**
 * Blinks something on and off a few times, ending on, in every started timer when reset is called.
 */
public class BlinkTimer implements Subscription {
    private static final long INTERVAL = 400;
    private static final int STEPS = 5;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    // Touched on the main thread only.
    private static final List<BlinkTimer> STARTED = new ArrayList<>();

    private final Runnable on;
    private final Runnable off;
    private int stepsLeft;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            stepsLeft--;
            (stepsLeft % 2 == 0 ? on : off).run();
            if (stepsLeft > 0) {
                HANDLER.postDelayed(this, INTERVAL);
            }
        }
    };

    public BlinkTimer(Runnable on, Runnable off) {
        this.on = on;
        this.off = off;
    }

    /**
     * Starts a new blink in every started timer; may be called from any thread.
     */
    public static void reset() {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                for (BlinkTimer timer : STARTED) {
                    HANDLER.removeCallbacks(timer.step);
                    timer.stepsLeft = STEPS;
                    HANDLER.post(timer.step);
                }
            }
        });
    }

    @Override
    public void start() {
        if (!STARTED.contains(this)) {
            STARTED.add(this);
        }
    }

    @Override
    public void stop() {
        STARTED.remove(this);
        HANDLER.removeCallbacks(step);
    }
}
