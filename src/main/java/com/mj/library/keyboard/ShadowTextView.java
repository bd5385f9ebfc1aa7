/*
 * TextView that paints a white outline under its text: a rounded rectangle over the top part of
 * the view, with a narrower rectangle running from its lower edge down to the bottom of the view.
 * The text is then drawn again in black, centered horizontally, in the upper part of the view. The
 * outline path is rebuilt from the current width and height on each draw, and the horizontal
 * padding is set to 15 px at construction and again on every visibility change.
 */
package com.mj.library.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.mj.library.R;

public class ShadowTextView extends AppCompatTextView {
    private Paint fillPaint;
    private Path outlinePath;
    private Paint shadowPaint;
    private float viewHeight;
    private float viewWidth;

    public ShadowTextView(Context context) {
        this(context, null);
    }

    public ShadowTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        // The spec sizes are used as they are, whatever the mode, so a wrap_content view takes the
        // full size its parent allows.
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The padding is set back to 15 px at the left and right each time the visibility changes,
        // which overrides any padding set elsewhere.
        setPadding(15, 0, 15, 0);
    }

    private void initPaints() {
        this.fillPaint = new Paint();
        this.fillPaint.setColor(Color.WHITE);
        this.fillPaint.setTextSize(20.0f);
        this.fillPaint.setAntiAlias(true);
        this.shadowPaint = new Paint();
        this.shadowPaint.setColor(Color.BLACK);
        // The text size is read once here, so later changes to the view's text size do not reach
        // this paint.
        this.shadowPaint.setTextSize(getTextSize());
        this.shadowPaint.setAntiAlias(true);
        this.outlinePath = new Path();
        setPadding(15, 0, 15, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super draws the TextView's own text first, and the white shape drawn after it covers
        // that area.
        super.onDraw(canvas);
        this.viewWidth = (float) getWidth();
        this.viewHeight = (float) getHeight();
        // Rebuild the outline on every draw instead of appending to the previous one.
        this.outlinePath.reset();
        // The rounded rectangle spans 5%–95% of the width and runs from 5.8% of the height down to
        // 73.8/129 of it. Example: for a 200x129 view it covers x 10–190 and y about 7.5 to 73.8.
        RectF rectF = new RectF((float) (((double) this.viewWidth) * 0.05d), (float) (((double) this.viewHeight) * 0.058d), (float) (((double) this.viewWidth) * 0.95d), (float) ((((double) this.viewHeight) * 73.8d) / 129.0d));
        float cornerRadius = getResources().getDimension(R.dimen.x14);
        this.outlinePath.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.drawPath(this.outlinePath, this.fillPaint);
        // The lower rectangle spans 15%–85% of the width, from the rounded rectangle's bottom edge
        // to the bottom of the view. In the 200x129 example that is x 30–170 and y 73.8–129.
        this.outlinePath.addRect(new RectF((float) (((double) this.viewWidth) * 0.15d), (float) ((((double) this.viewHeight) * 73.8d) / 129.0d), (float) (((double) this.viewWidth) * 0.85d), this.viewHeight * 1.0f), Path.Direction.CW);
        // The path still holds the rounded rectangle, so this second fill paints both shapes.
        canvas.drawPath(this.outlinePath, this.fillPaint);
        String text = getText().toString();
        if (!TextUtils.isEmpty(text)) {
            this.shadowPaint.setTextAlign(Paint.Align.CENTER);
            Rect bounds = new Rect();
            this.shadowPaint.getTextBounds(text, 0, text.length(), bounds);
            // The baseline sits at 30% of the height plus half the text's bounds height, using
            // integer division. Example: with a height of 129 and text 21 px tall, it is 38.7 + 10
            // = 48.7.
            canvas.drawText(text, (float) (((double) this.viewWidth) * 0.5d), (float) ((((double) this.viewHeight) * 0.3d) + ((double) (bounds.height() / 2))), this.shadowPaint);
        }
    }
}
