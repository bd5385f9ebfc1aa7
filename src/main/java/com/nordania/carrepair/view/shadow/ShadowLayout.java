/*
 * Fills a pill-shaped rounded rectangle behind its child in a colour set from outside; nothing
 * shows until setShadowColor is called, because the paint starts transparent.
 */
package com.nordania.carrepair.view.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Draws a soft shadow of the given colour in its padding, around and below its child.
 */
public class ShadowLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default, so without this the rectangle would never be drawn.
        setWillNotDraw(false);
        paint.setColor(Color.TRANSPARENT);
    }

    public void setShadowColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = getPaddingLeft() / 2f;
        // Inset by half the left padding on both sides, from the top padding down to the bottom
        // edge; e.g. paddingLeft 20, paddingTop 10 and a 200×80 view give (10, 10, 190, 80) with
        // corner radius 40.
        rect.set(inset, getPaddingTop(), getWidth() - inset, getHeight());
        canvas.drawRoundRect(rect, getHeight() / 2f, getHeight() / 2f, paint);
    }
}
