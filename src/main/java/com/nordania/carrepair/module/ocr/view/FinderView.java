/*
 * Draws a scanning overlay: the area outside a centred scan window is dimmed, the window gets a
 * thin border and thicker corner marks, and a line bitmap steps down inside it. Sizes come from a
 * 750-unit design width scaled to the canvas width, and every onDraw recomputes scanRect, which
 * getScanRect returns. A repeating ValueAnimator only triggers redraws and each redraw moves the
 * line one step, so whether the animator runs decides whether the line moves. setScanType picks
 * the window height and step factor and starts the animator, while setScanFlag starts or cancels
 * it.
 */
package com.nordania.carrepair.module.ocr.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.nordania.carrepair.R;

public final class FinderView extends View {
    private static final long frameDelay = 50;              //动画帧时间
    private static final int scanLineStep = 1;             //扫描线的步长
    private static final int scanLineOffset = 4;           //边框4个角的粗细偏移值
    /**
     * Static and rewritten on every draw from cornerBaseLength and the current scale, so all
     * instances share the last value.
     */
    private static int cornerLength = 30;              //边框4个角的长度

    private Rect scanRect;
    private Bitmap scanLineBitmap = null;                               //扫描线图片
    private int canvasWidth;
    private int canvasHeight;
    /**
     * Design width that maps onto the full canvas width; scanWidth, scanHeight and
     * cornerBaseLength use the same units.
     */
    float designWidth = 750;
    int scanWidth = 670;                                        //扫描窗口宽
    int scanHeight = 456;                                       //扫描窗口高
    int cornerBaseLength = 30;                                  //4个角的边长基值，实际会受缩放计算
    /**
     * Top of the scan line in canvas pixels, advanced by each drawScanFrame and reset to the
     * window top when it leaves the window.
     */
    int scanLineY = 0;                                          //扫描线y坐标
    private boolean scanning = true;                            //扫描开关

    /**
     * 0.8 for type 0 and 1 otherwise; it multiplies the bitmap height to give the per-frame step
     * of the scan line.
     */
    private float scaleRatio = 1;                               //这是缩放因子
    private ValueAnimator scanAnimator = null;                  //扫描线条动画取值器

    private Paint paint;                                        //画笔

    public Rect getScanRect() {
        return scanRect;
    }

    public FinderView(Context context) {
        super(context);
        paint = new Paint();
        initAnimator();
    }

    public FinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        initAnimator();
    }

    public void setScanFlag(boolean scanning) {
        // Acts only on a change; because scanning starts true, an early setScanFlag(true) does not
        // start the animator, whereas setScanType does.
        if (this.scanning != scanning) {
            this.scanning = scanning;
            if (null == scanAnimator) {
                return;
            }
            if (this.scanning) {
                scanAnimator.start();
            } else {
                scanAnimator.cancel();
            }
        }
    }

    /**
     * 设置扫描类型，0 时使用较矮的扫描窗口
     * @param type
     */
    public void setScanType(int type) {
        if (type == 0) {
            scanHeight = 120;
            scaleRatio = 0.8f;
        } else {
            scanHeight = 456;
            scaleRatio = 1f;
        }
        // Starts the redraw loop the first time a type is set; later calls leave a running
        // animator as it is.
        if (null != scanAnimator && !scanAnimator.isStarted()) {
            scanAnimator.start();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvasWidth = canvas.getWidth();
        canvasHeight = canvas.getHeight();
        drawScanFrame(canvas, canvasWidth, canvasHeight, true);
    }

    /***
     * @param canvas
     * @param width
     * @param height
     * @param offsetY
     */
    public void drawScanFrame(Canvas canvas, int width, int height, boolean offsetY) {
        // Example: a 1080x1920 canvas gives scale 1.44 and a 964.8x656.64 window for the tall
        // type, with left (1080-964.8)/2 = 57 and top (1920-656.64)/2 = 631 after truncation.
        float scale = width/designWidth;                        //这是缩放因子
        float scaleScanWidth = scanWidth*scale;
        float scaleScanHigh = scanHeight*scale;
        int left = (int) ((width - scaleScanWidth) / 2);
        int topBottomOffset = 0;
        // Either value of offsetY gives the same vertically centred top.
        if (offsetY) {
            //调整y值，使得扫描窗口上下有一定边距
            topBottomOffset = (int) ((height - scaleScanHigh) / 2);
        } else {
            topBottomOffset = (int) ((height - scaleScanHigh) / 2);
        }
        scanRect = new Rect(left, topBottomOffset, (int) (left + scaleScanWidth), (int) (topBottomOffset + scaleScanHigh));
        if (scanRect == null) {
            return;
        }

        //绘制焦点框外的区域
        paint.setColor(Color.argb(128, 0, 0, 0));     //非取景框区域颜色
        canvas.drawRect(0, 0, width, scanRect.top, paint);                                                     //扫描框外头顶部
        canvas.drawRect(0, scanRect.top, scanRect.left, scanRect.bottom , paint);                      //扫描框外左边
        canvas.drawRect(scanRect.right, scanRect.top, width, scanRect.bottom , paint);                 //扫描框外右边
        canvas.drawRect(0, scanRect.bottom , width, height, paint);                           //扫描框外底边

        //绘制扫描焦点框
        paint.setColor(Color.argb(0, 0, 0, 0));                                             //扫描框范围内颜色

        canvas.drawRect(scanRect, paint);                                                   //扫描焦点框范围内

        //绘制焦点框边框线
        paint.setColor(Color.rgb(255, 175, 122));                                           //扫描框边框颜色
        // The one-pixel edges lie inside scanRect, and the top and bottom lines skip the pixels
        // the left and right lines already cover.
        canvas.drawRect(scanRect.left + 1, scanRect.top, scanRect.right - 1, scanRect.top + 1, paint);               //顶框
        canvas.drawRect(scanRect.left, scanRect.top, scanRect.left + 1, scanRect.bottom, paint);                     //左框
        canvas.drawRect(scanRect.right - 1, scanRect.top, scanRect.right, scanRect.bottom, paint);                   //右框
        canvas.drawRect(scanRect.left + 1, scanRect.bottom - 1, scanRect.right - 1, scanRect.bottom, paint);         //底框

        //绘制焦点框四角
        cornerLength = (int) (scale*cornerBaseLength);
        paint.setColor(Color.rgb(255, 103, 0));                                             //扫描框焦点颜色（橙色）
        // Each corner is an L of two bars scanLineOffset (4 px) thick just outside scanRect, with
        // lengths near cornerLength; at scale 1.44 that is (int)(1.44*30) = 43.
        canvas.drawRect(scanRect.left - scanLineOffset, scanRect.top - scanLineOffset, scanRect.left, scanRect.top + cornerLength, paint);
        canvas.drawRect(scanRect.left, scanRect.top - scanLineOffset, scanRect.left + cornerLength - scanLineOffset, scanRect.top, paint);
        canvas.drawRect(scanRect.right - cornerLength + scanLineOffset, scanRect.top - scanLineOffset, scanRect.right + scanLineOffset, scanRect.top, paint);
        canvas.drawRect(scanRect.right, scanRect.top - scanLineOffset, scanRect.right + scanLineOffset, scanRect.top + cornerLength - scanLineOffset, paint);
        canvas.drawRect(scanRect.left - scanLineOffset, scanRect.bottom - cornerLength, scanRect.left, scanRect.bottom + scanLineOffset, paint);
        canvas.drawRect(scanRect.left, scanRect.bottom, scanRect.left + cornerLength - scanLineOffset, scanRect.bottom + scanLineOffset, paint);
        canvas.drawRect(scanRect.right, scanRect.bottom - cornerLength + scanLineOffset, scanRect.right + scanLineOffset, scanRect.bottom + scanLineOffset, paint);
        canvas.drawRect(scanRect.right - cornerLength + scanLineOffset, scanRect.bottom, scanRect.right, scanRect.bottom + scanLineOffset, paint);

        //绘制扫描线
        if (!scanning) {
            return;
        }
        // The field becomes a fresh antialiased paint for the bitmap; the next draw sets its
        // colour again before drawing rectangles.
        paint = new Paint();
        paint.setAntiAlias(true);
        // The line bitmap is decoded and scaled to the window width once and then cached, so a
        // later canvas width does not resize it; the local scaleRatio here is that width ratio and
        // hides the field of the same name.
        if (null == scanLineBitmap) {
            Bitmap orgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scaner_line);
            float scaleRatio = scaleScanWidth/orgBitmap.getWidth();
            scanLineBitmap = scaleBitmap(orgBitmap, scaleRatio);
        }
        // Centring on the canvas also centres the line in the window, since the window is centred
        // horizontally too.
        int horizontalLeft = (width - scanLineBitmap.getWidth())/2;
        int horizontalHeight = scanLineBitmap.getHeight();
        // Wraps to the top when the line is above the window or its next step would pass the
        // bottom. Example: a 6 px bitmap with scaleRatio 0.8 steps 4.8 px, which the int addition
        // below truncates to 4 px per frame.
        if (scanLineY < scanRect.top || scanLineY > scanRect.bottom - horizontalHeight*scaleRatio) {
            scanLineY = scanRect.top;
        }

        canvas.drawBitmap(scanLineBitmap, horizontalLeft, scanLineY, paint);

        scanLineY += horizontalHeight*scaleRatio;
    }

    /**
     * 图片缩放
     * @param bitmap
     * @param ratio
     * @return
     */
    private Bitmap scaleBitmap(Bitmap bitmap, float ratio) {
        // Returns the bitmap scaled by ratio on both axes and recycles the source, which the
        // caller must not use afterwards.
        if (null == bitmap) {
            return null;
        }
        int h = bitmap.getHeight();
        int w = bitmap.getWidth();
        Bitmap newbmp = null;
        Matrix m = new Matrix();
        m.postScale(ratio, ratio);
        newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, false);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return newbmp;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the repeating animator so it no longer posts invalidations for a detached view.
        scanAnimator.cancel();
    }

    /**
     * 初始化扫描动画
     */
    private void initAnimator() {
        // The values 0 to 100 are never read; the 2400 ms repeating animator only acts as a frame
        // clock, redrawing on each update while scanning is on.
        scanAnimator = ValueAnimator.ofInt(0, 100).setDuration(2400);
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (scanning) {
                    postInvalidate();
                }
            }
        });
    }

}
