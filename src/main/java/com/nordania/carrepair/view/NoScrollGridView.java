/*
 * GridView that lays out every row at full height and ignores drags.
 */
package com.nordania.carrepair.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

//禁止滑动的gridview
public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Consuming every move stops the grid from scrolling, while down and up events still pass
        // through.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            //禁止移动
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A huge AT_MOST height lets the grid measure all its rows; shifting right by two keeps
        // the size within the MeasureSpec size bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
