/*
 * Footer row for a RecyclerView that switches between a spinning loading icon and a tip text. The
 * constructors inflate the footer layout into this view. showLoading reveals the spinner container
 * and starts an endless rotation. showComplete and showError both hide it, show the tip and cancel
 * the rotation.
 */
package com.nordania.carrepair.module.personalcenter.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordania.carrepair.R;
import com.nordania.carrepair.view.loadmorerecyclerview.LoadMoreView;

/**
 * @描述：加载更多布局
 */
public class LoadMoreLayout extends LoadMoreView {

    // 加载图标
    private ImageView loadingIcon = null;
    // 提示文字
    private TextView tipsText = null;
    // 加载容器
    private LinearLayout loadingContainer = null;
    // 旋转动画
    private ValueAnimator rotateAnimator;
    // 旋转时间
    private int rotateDuration = 1000;


    public LoadMoreLayout(Context context) {
        super(context);
        initView(context);
    }

    public LoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 显示容器布局
     */
    private void initView(Context context) {
        // Inflated without a parent, so the layout root's own params are dropped; the explicit
        // params make it full width and as tall as its content, and RecyclerView.LayoutParams on
        // this view let a RecyclerView hold it as a row.
        View loadMoreView = LayoutInflater.from(context).inflate(R.layout.recyclerview_common_footer, null, false);
        // 获取控件
        loadingIcon = loadMoreView.findViewById(R.id.iv_loading);
        tipsText = loadMoreView.findViewById(R.id.tv_tips);
        loadingContainer = loadMoreView.findViewById(R.id.ll_loading_container);
        // 增加view
        this.addView(loadMoreView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 设置容器布局参数
        this.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void showLoading() {
        // 加载中
        loadingContainer.setVisibility(VISIBLE);
        tipsText.setVisibility(GONE);
        // 开始旋转
        startRotation();
    }

    @Override
    public void showComplete() {
        // Complete and error look the same here: neither changes the tip's text, so it shows
        // whatever text the view already holds.
        loadingContainer.setVisibility(GONE);
        tipsText.setVisibility(VISIBLE);
        // 停止旋转
        stopRotation();
    }

    @Override
    public void showError() {
        loadingContainer.setVisibility(GONE);
        tipsText.setVisibility(VISIBLE);
        // 停止旋转
        stopRotation();
    }

    /**
     * 开始旋转
     */
    private void startRotation() {
        // A running animator is cancelled first so two never drive the icon at once.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        // ofFloat resolves to ValueAnimator's static method, so this animator has no target and
        // the listener applies each value as the icon's rotation. With 1000 ms per turn, linear
        // timing and infinite restarts, the icon turns at a steady 360 degrees per second, and the
        // wrap from 360 to 0 shows no visible step.
        rotateAnimator = ObjectAnimator.ofFloat(0, 360f).setDuration(rotateDuration);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (loadingIcon == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                loadingIcon.setRotation(value);
            }
        });
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }

    /**
     * The animator is kept after cancel, so a later showLoading cancels it again before replacing
     * it.
     */
    public void stopRotation() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    /**
     * A spin still running when the footer leaves the window (the screen closes, or the row is
     * recycled) is paused, so the animator no longer holds this view; it goes on when the footer
     * is shown again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rotateAnimator != null) {
            rotateAnimator.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (rotateAnimator != null) {
            rotateAnimator.pause();
        }
        super.onDetachedFromWindow();
    }
}
