/*
 * Drives a SimpleValueAnimatorListener from a single-thread scheduled executor instead of a
 * platform animator. startAnimation records the start on the uptime clock and schedules frameTask.
 * Each tick turns the elapsed time into an interpolated value capped at 1 and reports it. The
 * first tick past the duration reports finished and shuts the executor down. running, startTime
 * and duration are written by the caller and read on the executor thread, where the update and
 * tick-driven finish callbacks run.
 */
package com.isseiaoki.simplecropview.animation;

import android.os.SystemClock;
import android.view.animation.Interpolator;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ScheduledAnimation implements SimpleValueAnimator {
    private static final int FRAME_RATE = 30;
    /**
     * 1000 / 30 = 33.33, rounded to 33 ms between ticks.
     */
    private static final int FRAME_INTERVAL_MS =
            Math.round(1000f / FRAME_RATE);
    private static final int DEFAULT_DURATION = 150;
    private Interpolator interpolator;
    ScheduledExecutorService executor;
    long startTime;
    long duration;
    boolean running = false;
    private SimpleValueAnimatorListener listener = new SimpleValueAnimatorListener() {

        @Override
        public void onAnimationStarted() {

        }

        @Override
        public void onAnimationUpdated(float factor) {

        }

        @Override
        public void onAnimationFinished() {

        }
    };

    public ScheduledAnimation(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startTime;
            // The comparison is strict: with duration 150, a tick at 132 ms gives input 0.88,
            // while a tick at 165 ms only finishes and sends no update.
            if (elapsed > duration) {
                running = false;
                listener.onAnimationFinished();
                executor.shutdown();
                return;
            }

            float input = (float) elapsed / duration;
            float value = interpolator.getInterpolation(input);
            // Caps interpolators that overshoot above 1. Values below 0 pass through unchanged.
            value = Math.min(value, 1.0f);
            listener.onAnimationUpdated(value);
        }
    };

    @Override
    public void startAnimation(long duration) {
        if (duration >= 0) {
            this.duration = duration;
        } else {
            this.duration = DEFAULT_DURATION;
        }
        running = true;
        // Runs on the caller's thread, before startTime is taken and before any tick.
        listener.onAnimationStarted();
        startTime = SystemClock.uptimeMillis();
        // Shuts down the previous run's executor so that its ticks stop being scheduled before a
        // new executor replaces it.
        if (executor != null) {
            executor.shutdown();
        }
        executor = Executors.newSingleThreadScheduledExecutor();
        // An initial delay of 0 gives a first tick right away, at an elapsed time of about 0.
        executor.scheduleAtFixedRate(
                frameTask, 0, FRAME_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    @Override
    public void cancelAnimation() {
        running = false;
        // After shutdown no further ticks are scheduled, so the finish is reported here instead of
        // by frameTask.
        executor.shutdown();
        listener.onAnimationFinished();
    }

    @Override
    public boolean isAnimationStarted() {
        return running;
    }

    @Override
    public void addAnimatorListener(SimpleValueAnimatorListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }
}
