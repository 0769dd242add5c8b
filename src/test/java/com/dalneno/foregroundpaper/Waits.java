/*
 * One polling helper: it alternates short real sleeps, which let background threads run, with
 * main-looper idling, which runs the results they post, until a condition holds.
 */
package com.dalneno.foregroundpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Lets the app's background work finish and its results reach the main thread. */
public final class Waits {
    private Waits() {
    }

    /** Runs the main thread, with background work between, until done or about 3 seconds pass. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Checked before any wait, so a condition that already holds returns at once.
        boolean met = done.getAsBoolean();
        for (int i = 0; i < 300 && !met; i++) {
            Thread.sleep(10);
            // Each round moves the fake clock 100 ms, so 300 rounds cover 30 virtual seconds
            // beside about 3 real ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            met = done.getAsBoolean();
        }
        // Fails the calling test if the condition never held.
        assertTrue(met);
    }
}
