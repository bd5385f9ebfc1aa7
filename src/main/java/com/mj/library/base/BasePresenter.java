/*
 * Holds the view only through a WeakReference, so getView returns null before attachView, after
 * detachView, or once the view has been garbage collected; callers must check for null.
 */
package com.mj.library.base;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V> {
    protected WeakReference<V> viewRef;

    protected void attachView(V view) {
        this.viewRef = new WeakReference<>(view);
    }

    protected V getView() {
        if (isViewAttached()) {
            return this.viewRef.get();
        }
        return null;
    }

    protected boolean isViewAttached() {
        return this.viewRef != null && this.viewRef.get() != null;
    }

    protected void detachView() {
        if (this.viewRef != null) {
            this.viewRef.clear();
            this.viewRef = null;
        }
    }
}
