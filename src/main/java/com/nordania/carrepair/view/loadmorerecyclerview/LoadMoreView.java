/*
 * An abstract base that concrete footers extend, where each subclass decides how the three states
 * look. LoadMoreRecyclerView calls showLoading when a load starts, showComplete when it finishes,
 * and showError when it fails.
 */
package com.nordania.carrepair.view.loadmorerecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The footer of a LoadMoreRecyclerView: it shows the loading state, the end of the list or an
 * error.
 */
public abstract class LoadMoreView extends FrameLayout {

    public LoadMoreView(Context context) {
        super(context);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void showLoading();

    public abstract void showComplete();

    public abstract void showError();
}
