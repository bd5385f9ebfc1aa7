package com.isseiaoki.simplecropview.animation;

/**
 * A 0 to 1 animation that reports to a SimpleValueAnimatorListener.
 */
public interface SimpleValueAnimator {
    void startAnimation(long duration);

    void cancelAnimation();

    boolean isAnimationStarted();

    void addAnimatorListener(SimpleValueAnimatorListener listener);
}
