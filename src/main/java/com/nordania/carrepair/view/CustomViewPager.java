/*
 * ViewPager that takes over a touch sequence from its children once the finger moves far enough
 * sideways.
 */
package com.nordania.carrepair.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    //上一次移动的x值
    private int lastX = 0;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /**
         * 滑动的时候判断移动的x值
         * 如果与上一次x相差超过10，则拦截此事件
         */
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //记录手指按下时的横坐标
            lastX = (int) ev.getX();
        } else {
            //移动距离大于10个像素时拦截事件
            int currentX = (int) ev.getX();
            // Compares with the previous event, not the press point: down at 100 then a move to
            // 108 passes and stores 108, and a move to 120 then intercepts.
            if (Math.abs(currentX - lastX) > 10) {
                return true;
            }
            lastX = currentX;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
