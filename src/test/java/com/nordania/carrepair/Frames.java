/*
 * Test helpers that stop Choreographer frames from arriving on their own, so they come only when
 * await advances the main looper's clock.
 */
package com.nordania.carrepair;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Frames that come only with the clock, for screens whose animations or layout listeners never settle. */
public final class Frames {
    private Frames() {
    }

    public static void pause() {
        ShadowChoreographer.setPaused(true);
    }

    /** Runs the main looper in 16 ms steps, frames included, until the condition holds (5 s of real time at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 300 steps of 16 ms, or 4.8 s of looper time, each followed by a 10 ms real sleep
        // so background work can catch up. assertTrue fails the test if the condition never holds.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
