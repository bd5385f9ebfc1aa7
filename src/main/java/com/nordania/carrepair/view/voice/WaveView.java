/*
 * Draws four wave lines built from quadratic curves that scroll sideways and whose height follows
 * voice volume. A repeating one-second linear animator moves progress from 0 to 100 and
 * invalidates the view. onDraw turns progress into a shift of up to one wavelength, draws the
 * lines back to front, and decays the amplitude by 1% each frame. setVoicePercent raises the
 * amplitude, so the lines jump with loud input and sink toward a 4 px floor in silence.
 * onSizeChanged has to run before the first draw because it creates the paths and sets the
 * geometry.
 */
package com.nordania.carrepair.view.voice;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.nordania.carrepair.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 会动的波浪线View
 */
public class WaveView extends View {
    private static final String TAG = WaveView.class.getSimpleName();
    private int width, height, centerY;
    private int waveWidth;
    /**
     * The wavelength is the width divided by 1.5, so about one and a half waves span the view.
     */
    private static final double WAVE_SCALE = 1.5;
    private Paint paint;
    private List<Path> paths;

    private int viewWidth = 0;
    private int viewHeight = 0;

    /** 波浪振幅 （音量最大时的振幅）*/
    private float baseAmplitude = 0f;
    /** 波浪振幅（当前的振幅）*/
    private float amplitude = 4f;
    /**
     * Floor applied in onDraw so that silence still shows a small wave.
     */
    private static final float MIN_AMPLITUDE = 4;

    /** 波浪滚动偏移（随动画进度从0到一个波长）*/
    private int scrollOffset;
    /** 动画进度(0-100)*/
    private int progress = 0;

    /**
     * Recomputed on every drawWave call from the current width.
     */
    private int cycleCount;

    private float strokeWidth = 4;

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        init();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = obtainAttributes(context, attrs, R.styleable.Waveview);
        if (ta == null) return;
        try {
            // The default is a 4 px stroke.
            strokeWidth = ta.getDimension(R.styleable.Waveview_waveStrokeWidth, 4);
        } finally {
            ta.recycle();
        }
    }

    private TypedArray obtainAttributes(Context context, AttributeSet attrs, int[] attr) {
        return context.obtainStyledAttributes(attrs, attr, 0, 0);
    }

    private void init() {
        initPaint();
        initAnimator();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.themecolor));
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        this.height = h;
        this.width = w;
        this.centerY = h / 2;
        // For example, a width of 600 gives waveWidth 400.
        this.waveWidth = (int) (width / WAVE_SCALE);
        // Half the height minus the stroke keeps the crest inside the view: a height of 100 with
        // stroke 4 gives 46.
        this.baseAmplitude = (int) ((height / 2) - strokeWidth);
        // Created once and reused; onDraw resets them every frame. Index 0 is the thick front
        // line.
        if (paths == null) {
            paths = new ArrayList<Path>();
            paths.add(new Path());
            paths.add(new Path());
            paths.add(new Path());
            paths.add(new Path());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path path : paths) {
            path.reset();
        }
        // With waveWidth 400, progress 50 shifts by 200, and progress 100 shifts by a full
        // wavelength, which looks the same as 0, so the loop has no visible jump.
        this.scrollOffset = waveWidth * progress / 100;

        if (amplitude < MIN_AMPLITUDE) {
            amplitude = MIN_AMPLITUDE;
        }
        // Each line behind is a quarter lower: amplitude 20 gives 20, 15, 10 and 5 for indexes 0
        // to 3.
        float delta = amplitude / 4;
        // Drawn from the last index down, so the thick index-0 line is painted on top.
        for (int i = paths.size() - 1; i >= 0; i--) {
            if (i == 0) {
                paint.setStrokeWidth(strokeWidth);
            } else {
                paint.setStrokeWidth(1);
            }
            int amplitude = (int) (this.amplitude - i * delta);
            Path path = paths.get(i);
            drawWave(path, canvas, amplitude);
        }
        // Decays 1% per frame, e.g. 20 becomes 19.8 and then 19.602; the floor of 4 is applied at
        // the next draw.
        amplitude = amplitude - amplitude / 100;
    }

    /**
     * 绘制一条波浪路径
     */
    private void drawWave(Path path, Canvas canvas, int amplitude) {
        if (amplitude < 0) {
            amplitude = 0;
        }
        // Starts one wavelength left of the view, so a shift of up to one wavelength never leaves
        // a gap at the left edge.
        path.moveTo(-waveWidth + scrollOffset, centerY);
        // width / waveWidth is integer division: width 600 and waveWidth 400 give 1 + 1.5 = 2.5,
        // rounded to 3 cycles, which covers 1200 px from x = -400 + offset.
        cycleCount = (int) Math.round((width / (waveWidth) + WAVE_SCALE));
        for (int i = 0; i < cycleCount; i++) {
            //前二分之一上，后二分之一下
            path.rQuadTo(waveWidth / 4, -amplitude, waveWidth / 2, 0);
            // Each call advances half a wavelength. With the control point at ±amplitude, the
            // curve's real peak is amplitude / 2.
            path.rQuadTo(waveWidth / 4, amplitude, waveWidth / 2, 0);
        }
        canvas.drawPath(path, paint);
    }

    private ValueAnimator animator;

    private void initAnimator() {
        // 0 to 100 over 1000 ms, repeating forever; the linear interpolator keeps the scroll speed
        // constant.
        animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void stopAnimation() {
        if (animator != null && animator.isRunning()) {
            // end jumps to the final value and stops the repeats; a later start begins again at 0.
            animator.end();
        }
    }

    public void startAnimation() {
        if (animator != null) {
            animator.start();
        }
    }

    public void setVoicePercent(int voicePercent) {
        Log.e(TAG, "voicePercent:" + voicePercent);
        // Input above 50 is capped, so any percent from 50 up gives the full baseAmplitude. With
        // baseAmplitude 46, percent 25 gives ceil(46 * 25 * 2 / 100) = 23, and percent 80 gives
        // 46.
        if (voicePercent > 50) {
            voicePercent = 50;
        }
        // Nothing is invalidated here; the next animator frame draws the new height.
        this.amplitude = (float) Math.ceil((baseAmplitude * voicePercent * 2) / 100f);
    }
}
