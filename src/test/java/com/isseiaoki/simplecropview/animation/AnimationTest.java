/*
 * Runs AnimatorAnimation on Robolectric's main looper and ScheduledAnimation against the shadowed
 * system clock, recording every listener call in one list. The latches let a test block until the
 * half-way update or the finish arrives. This matters for ScheduledAnimation, whose callbacks are
 * awaited in real time rather than by idling the looper.
 */
package com.isseiaoki.simplecropview.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.animation.LinearInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The two value animators report start, updates and finish to their listener. */
@RunWith(RobolectricTestRunner.class)
public class AnimationTest {
    /**
     * Synchronized because the listener may be called off the test thread; iterating still needs
     * the explicit lock taken in the last test.
     */
    private final List<Object> log = Collections.synchronizedList(new ArrayList<>());
    private final CountDownLatch half = new CountDownLatch(1);
    private final CountDownLatch finished = new CountDownLatch(1);

    private final SimpleValueAnimatorListener listener = new SimpleValueAnimatorListener() {
        @Override
        public void onAnimationStarted() {
            log.add("start");
        }

        @Override
        public void onAnimationUpdated(float scale) {
            log.add(scale);
            // Exact comparison is intended: with the linear interpolator, the second test relies
            // on 25 ms of a 50 ms run producing exactly 0.5.
            if (scale == 0.5f) {
                half.countDown();
            }
        }

        @Override
        public void onAnimationFinished() {
            log.add("finish");
            finished.countDown();
        }
    };

    @Test
    public void animatorAnimationRunsZeroToOne() {
        SimpleValueAnimator animation = new AnimatorAnimation(new LinearInterpolator());
        animation.addAnimatorListener(listener);
        animation.startAnimation(100);
        assertTrue(animation.isAnimationStarted());
        // Twice the 100 ms duration, so the final update at 1.0 and the finish have both been
        // delivered by the time idling returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("start", log.get(0));
        assertEquals(List.of(1.0f, "finish"), log.subList(log.size() - 2, log.size()));
        assertFalse(animation.isAnimationStarted());
    }

    @Test
    public void scheduledAnimationFollowsTheClock() throws InterruptedException {
        SimpleValueAnimator animation = new ScheduledAnimation(new LinearInterpolator());
        animation.addAnimatorListener(listener);
        animation.startAnimation(50);
        ShadowSystemClock.advanceBy(Duration.ofMillis(25));
        assertTrue(half.await(5, TimeUnit.SECONDS));
        // 25 + 30 = 55 ms passes the 50 ms duration, so the animation must end.
        ShadowSystemClock.advanceBy(Duration.ofMillis(30));
        assertTrue(finished.await(5, TimeUnit.SECONDS));
        assertEquals("start", log.get(0));
        assertEquals("finish", log.get(log.size() - 1));
        assertFalse(animation.isAnimationStarted());
    }

    @Test
    public void aSecondStartReplacesTheRunningScheduledAnimation() throws InterruptedException {
        SimpleValueAnimator animation = new ScheduledAnimation(new LinearInterpolator());
        animation.addAnimatorListener(listener);
        animation.startAnimation(50);
        animation.startAnimation(50);
        // Only one run may remain after the restart, so a single 60 ms advance must produce
        // exactly one finish.
        ShadowSystemClock.advanceBy(Duration.ofMillis(60));
        assertTrue(finished.await(5, TimeUnit.SECONDS));
        // Gives a replaced run time to report a stray second finish before the finishes are
        // counted.
        Thread.sleep(300);
        synchronized (log) {
            assertEquals(1, Collections.frequency(log, "finish"));
        }
    }
}
