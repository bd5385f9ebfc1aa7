/*
 * Wraps a platform ValueAnimator running from 0 to 1 and forwards its lifecycle to one
 * SimpleValueAnimatorListener: start becomes onAnimationStarted, each frame passes the animated
 * fraction to onAnimationUpdated, and both a normal end and a cancel become onAnimationFinished.
 * The interpolator is fixed at construction, while the duration is set on every start.
 */
package com.isseiaoki.simplecropview.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

public class AnimatorAnimation implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, SimpleValueAnimator {
    private static final int DEFAULT_DURATION = 150;
    private ValueAnimator animator;
    /**
     * Starts as a no-op so animator callbacks can fire before any listener is set;
     * addAnimatorListener replaces it rather than adding to it.
     */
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

    public AnimatorAnimation(Interpolator interpolator) {
        animator = ValueAnimator.ofFloat(0f, 1.0f);
        animator.addListener(this);
        animator.addUpdateListener(this);
        animator.setInterpolator(interpolator);
    }

    @Override
    public void startAnimation(long duration) {
        // A negative duration falls back to 150 ms, while zero is kept.
        if (duration >= 0) {
            animator.setDuration(duration);
        } else {
            animator.setDuration(DEFAULT_DURATION);
        }
        animator.start();
    }

    @Override
    public void cancelAnimation() {
        animator.cancel();
    }

    @Override
    public boolean isAnimationStarted() {
        return animator.isStarted();
    }

    @Override
    public void addAnimatorListener(SimpleValueAnimatorListener listener) {
        // A null argument keeps the current listener, so the field is never null.
        if (listener != null) {
            this.listener = listener;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        listener.onAnimationStarted();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        listener.onAnimationFinished();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancel is reported the same way as a normal end.
        listener.onAnimationFinished();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The fraction has already been through the interpolator, so listeners get the eased
        // progress rather than the elapsed time.
        float value = animation.getAnimatedFraction();
        listener.onAnimationUpdated(value);
    }
}
