package com.mj.library.base;

import java.lang.ref.WeakReference;

/**
 * Holds the view weakly so a presenter that outlives its screen does not keep it in memory.
 */
public abstract class BasePresenter<V> {
    protected WeakReference<V> viewRef;

    protected void attachView(V view) {
        this.viewRef = new WeakReference<>(view);
    }

    /**
     * Null when the view was never attached, was detached, or has been collected.
     */
    protected V getView() {
        if (isViewAttached()) {
            return this.viewRef.get();
        }
        return null;
    }

    protected boolean isViewAttached() {
        WeakReference<V> weakReference = this.viewRef;
        return weakReference != null && weakReference.get() != null;
    }

    protected void detachView() {
        WeakReference<V> weakReference = this.viewRef;
        if (weakReference != null) {
            weakReference.clear();
            this.viewRef = null;
        }
    }
}
