/*
 * Draws thin dividers between RecyclerView items and reserves the space for them. getItemOffsets
 * adds the divider's intrinsic height below each item (vertical) or its intrinsic width to its
 * right (horizontal), and onDraw paints the drawable into that gap, starting at the child's bottom
 * or right edge plus its margin. The divider is either a 1x1 solid-color shape or a drawable
 * resource, and the orientation picks both the offset and the drawing path.
 */
package com.nordania.carrepair.common.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    private Drawable mDivider;
    private int mOrientation;
    private boolean mHasFooter;
    private android.graphics.Color mColor;


    /**
     * 如果需要设置的分割线的高度，或许需要修改这部分代码
     */
    public DividerItemDecoration(Context context, int orientation, android.graphics.Color color) {
        this.mOrientation = orientation;
        this.mColor = color;
        // A one-pixel line of the given color, the same size as the drawable dividers.
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(color.toArgb());
        divider.setSize(1, 1);
        mDivider = divider;
        // Validates the orientation: any value other than 0 or 1 throws IllegalArgumentException
        // here.
        setOrientation(orientation);
        mHasFooter = false;
    }

    /**
     * Loads the divider from a drawable resource, whose intrinsic height or width becomes the gap
     * between items.
     */
    public DividerItemDecoration(Context context, int orientation, int drawableId) {
        mDivider = context.getResources().getDrawable(drawableId);
        setOrientation(orientation);
        mHasFooter = false;
    }

    /**
     * With hasFooter true, vertical drawing skips the last attached child; horizontal drawing and
     * the offsets ignore the flag.
     */
    public DividerItemDecoration(Context context, int orientation, int drawableId, boolean hasFooter) {
        mDivider = context.getResources().getDrawable(drawableId);
        setOrientation(orientation);
        mHasFooter = hasFooter;
    }


    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Each divider spans the inner width, with padding excluded, just below the child's bottom
     * margin. Example: paddings 16, width 400, child bottom 120, bottomMargin 4 and divider height
     * 1 give bounds (16, 124, 384, 125).
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // Skips whichever view is last in the attached range; with no children the count is -1 and
        // the loop does not run.
        int totalCount = mHasFooter ? childCount - 1 : childCount;
        for (int i = 0; i < totalCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * Space is reserved under every item, including the last child that drawVertical skips when a
     * footer is set.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
