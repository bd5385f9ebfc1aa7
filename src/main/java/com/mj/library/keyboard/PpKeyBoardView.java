/*
 * Keyboard view that keeps the standard KeyboardView drawing and then paints its own background
 * and label over every key of the keyboard returned by KeyboardFactory.getActiveKeyboard().
 * drawKey picks the background drawable and the label color from the key's first code and from the
 * static KeyboardFactory.type. drawKeyLabel either prints a fixed string for certain codes or the
 * key's own label. The view is always measured at the full screen width and a fixed height of
 * 210dp.
 */
package com.mj.library.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.mj.library.R;
import com.mj.library.util.ConvertUtils;
import com.mj.library.util.ScreenUtil;

public class PpKeyBoardView extends KeyboardView {
    /**
     * Static, so every instance shares it; it is replaced with the factory's active keyboard on
     * each draw.
     */
    private static Keyboard currentKeyboard;
    private Context context;
    private Rect textBounds;
    private Paint textPaint;

    public PpKeyBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PpKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setPreviewEnabled(true);
        // The text is center-aligned so that drawText can be given the horizontal center of a key
        // as its x position.
        initPaint();
    }

    private void initPaint() {
        this.textBounds = new Rect();
        this.textPaint = new Paint();
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTextSize(ConvertUtils.dp2px(getContext(), 16.0f));
        this.textPaint.setAntiAlias(true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super is still called to complete the standard measuring, but the size it sets is then
        // overwritten with the screen width and 210dp, whatever the parent's specs are.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(ScreenUtil.getScreenWidth(getContext()), ConvertUtils.dp2px(this.context, 210.0f));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            layout(left, top, right, bottom);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super draws the standard keys first, so the custom backgrounds and labels drawn below
        // cover them.
        super.onDraw(canvas);
        currentKeyboard = KeyboardFactory.getActiveKeyboard();
        // When the factory has no active keyboard, only the standard drawing from super is shown.
        if (currentKeyboard != null) {
            for (Keyboard.Key key : currentKeyboard.getKeys()) {
                drawKey(key, canvas);
            }
        }
    }

    private void drawKey(Keyboard.Key key, Canvas canvas) {
        // The VIN keyboards differ only in codes 81, 73 and 79 (Q, I, O), which get a gray label
        // (Color.GRAY); the other branches match the non-VIN case.
        if (KeyboardFactory.type != KeyboardFactory.KeyboardType.KeyBoardVin && KeyboardFactory.type != KeyboardFactory.KeyboardType.KeyBoardOcrVin) {
            // Codes 123456 and 123458 get a background but no label. Code -12344 gets a label but
            // no background. Any code not listed gets the gray background with a black label.
            if (key.codes[0] == -12345 || key.codes[0] == 1039) {
                drawKeyBackground(R.drawable.btn_keyboard_key_delete, canvas, key);
                drawKeyLabel(canvas, key, Color.BLACK);
            } else if (key.codes[0] == 123456) {
                drawKeyBackground(R.drawable.keyboard_search1, canvas, key);
            } else if (key.codes[0] == 123457) {
                drawKeyBackground(R.drawable.keyboard_search2, canvas, key);
                drawKeyLabel(canvas, key, Color.WHITE);
            } else if (key.codes[0] == 123458) {
                drawKeyBackground(R.drawable.keyboard_search3, canvas, key);
            } else if (key.codes[0] == -12344) {
                drawKeyLabel(canvas, key, Color.BLACK);
            } else {
                drawKeyBackground(R.drawable.btn_keyboard_abc_gray1, canvas, key);
                drawKeyLabel(canvas, key, Color.BLACK);
            }
        } else if (key.codes[0] == -12345 || key.codes[0] == 1039) {
            drawKeyBackground(R.drawable.btn_keyboard_key_delete, canvas, key);
            drawKeyLabel(canvas, key, Color.BLACK);
        } else if (key.codes[0] == 81) {
            drawKeyBackground(R.drawable.btn_keyboard_abc_gray1, canvas, key);
            drawKeyLabel(canvas, key, Color.GRAY);
        } else if (key.codes[0] == 73) {
            drawKeyBackground(R.drawable.btn_keyboard_abc_gray1, canvas, key);
            drawKeyLabel(canvas, key, Color.GRAY);
        } else if (key.codes[0] == 79) {
            drawKeyBackground(R.drawable.btn_keyboard_abc_gray1, canvas, key);
            drawKeyLabel(canvas, key, Color.GRAY);
        } else if (key.codes[0] == 123456) {
            drawKeyBackground(R.drawable.keyboard_search1, canvas, key);
        } else if (key.codes[0] == 123457) {
            drawKeyBackground(R.drawable.keyboard_search2, canvas, key);
            drawKeyLabel(canvas, key, Color.WHITE);
        } else if (key.codes[0] == 123458) {
            drawKeyBackground(R.drawable.keyboard_search3, canvas, key);
        } else if (key.codes[0] == -12344) {
            drawKeyLabel(canvas, key, Color.BLACK);
        } else {
            drawKeyBackground(R.drawable.btn_keyboard_abc_gray1, canvas, key);
            drawKeyLabel(canvas, key, Color.BLACK);
        }
    }

    private void drawKeyBackground(int drawableRes, Canvas canvas, Keyboard.Key key) {
        // The drawable is loaded again for each key on every draw.
        Drawable keyBackground = this.context.getResources().getDrawable(drawableRes);
        int[] drawableState = key.getCurrentDrawableState();
        // Keys whose first code is 0 keep the drawable's default state, so they do not show
        // pressed feedback.
        if (key.codes[0] != 0) {
            keyBackground.setState(drawableState);
        }
        // Example: a key at x=10, y=20 with size 90x50 gets the bounds (10, 20, 100, 70).
        keyBackground.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        keyBackground.draw(canvas);
    }

    private void drawKeyLabel(Canvas canvas, Keyboard.Key key, int textColor) {
        // The size is reset to 13dp on every call because the label branch below leaves it at
        // 16dp.
        this.textPaint.setTextSize(ConvertUtils.dp2px(getContext(), 13.0f));
        this.textPaint.setColor(textColor);
        int centerX = key.x + (key.width / 2);
        // The fixed strings are centered by the 13dp paint's own ascent and descent, whatever was
        // drawn before.
        int centerY = key.y + (key.height / 2) - (int) ((this.textPaint.ascent() + this.textPaint.descent()) / 2);
        // A fixed string for one of these codes replaces any label the key has. A key with neither
        // a matching code nor a label gets no text.
        if (key.codes[0] == -100031) {
            canvas.drawText("清空", (float) centerX, (float) centerY, this.textPaint);
        } else if (key.codes[0] == -100231) {
            canvas.drawText("ABC", (float) centerX, (float) centerY, this.textPaint);
        } else if (key.codes[0] == -100001) {
            canvas.drawText("返回", (float) centerX, (float) centerY, this.textPaint);
        } else if (key.codes[0] == -12344) {
            canvas.drawText("清空", (float) centerX, (float) centerY, this.textPaint);
        } else if (key.codes[0] == 123457) {
            canvas.drawText("VIN定型", (float) centerX, (float) centerY, this.textPaint);
        } else if (key.label != null) {
            this.textPaint.setTextSize(ConvertUtils.dp2px(getContext(), 16.0f));
            this.textPaint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), this.textBounds);
            // The baseline is the key's vertical center plus half the label's height. Example: a
            // key with y=0 and height 100 and a label 30 px tall gives a baseline at 65.
            canvas.drawText(key.label.toString(), (float) centerX, (float) (key.y + (key.height / 2) + (this.textBounds.height() / 2)), this.textPaint);
        }
    }
}
