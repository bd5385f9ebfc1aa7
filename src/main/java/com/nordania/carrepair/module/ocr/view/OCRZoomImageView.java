/*
 * Displays a bitmap under a Matrix so the user can pinch to zoom and drag with one or more
 * fingers, then crop the part under a clip rectangle or turn it by quarter turns. imageMatrix
 * holds the whole image transform: the first global layout, setImageBitmap and the rotate methods
 * rebuild it to fit the bitmap to the clip width or view, while onScale and onTouch post scale and
 * translation onto it. getClippedBitmap reads that matrix's scale and translation to map the clip
 * rectangle back into the stored bitmap. A ZoomChangeListener is told after each zoom, drag and
 * left rotation.
 */
package com.nordania.carrepair.module.ocr.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * ZoomImageView
 * 可缩放的自定义ImageView
 *
 */
public class OCRZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener,
                                                                View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    private final static String TAG = OCRZoomImageView.class.getSimpleName();

    public static final float MAX_SCALE = 4.0f;         //最大缩放比
    private static final float MIN_SCALE = 1.5f;     //最小缩放比
    private float fitScale = 1f;                             //适应屏幕的缩放比例
    private int touchSlop;                                  //手势识别参数，用于区分拖动与点击
    private boolean initialized;

    //缩放相关的成员变量
    private boolean needsInitialLayout = true;
    /**
     * Scratch copy of the nine values of imageMatrix, refreshed before scale or translation is
     * read.
     */
    private final float[] matrixValues = new float[9];
    private ScaleGestureDetector scaleDetector = null;          //缩放手势检测

    //移动相关的成员变量
    private final Matrix imageMatrix = new Matrix();    //图像矩阵

    private Rect clipArea = null;
    private Bitmap bitmap = null;                       //原始图片，用于裁切时使用
    private int rotation = 0;
    private ZoomChangeListener zoomChangeListener = null;
    private float lastX;
    private float lastY;
    private boolean dragging;
    /**
     * Pointer count of the previous event; a change resets the drag anchor so adding or lifting a
     * finger does not make the image jump.
     */
    private int lastPointerCount;

    public OCRZoomImageView(Context context) {
        this(context, null);
    }

    public OCRZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        this.setBackgroundColor(Color.parseColor("#ffffff"));

        scaleDetector = new ScaleGestureDetector(context, this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        this.setOnTouchListener(this);
    }

    /**
     * 缩放回调,缩放矩阵
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        float scaleFactor = detector.getScaleFactor();
        if (getDrawable() == null) {
            return true;
        }

        // Scaling about the pinch focus keeps the point between the fingers fixed on screen.
        imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
        setImageMatrix(imageMatrix);
        if (null != zoomChangeListener) {
            zoomChangeListener.onZoomChanged();
        }
        updateMatrixValues(imageMatrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector keep delivering onScale for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    /**
     * 设置裁切区域，初始化缩放时按该区域的宽度适配
     * @param clipArea
     */
    public void setClipArea(Rect clipArea) {
        this.clipArea = clipArea;
    }

    /**
     * 平移图片使其不留出控件边界，图片小于控件时居中
     */
    private void keepInBounds() {
        // Only imageMatrix is shifted; the caller has to pass it to setImageMatrix for the view to
        // change.
        RectF rect = getMatrixRectF();
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        float deltaX = 0;
        float deltaY = 0;

        if (rect.width() >= viewWidth) {
            if (rect.left > 0) {
                deltaX = -rect.left;
            }
            if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }

        if (rect.height() >= viewHeight) {
            if (rect.top > 0) {
                deltaY = -rect.top;
            }

            if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
        }

        // A dimension smaller than the view is centred, overriding the edge checks: with view
        // width 1000 and image span 100..700, deltaX = 500 - 700 + 300 = 100, moving it to
        // 200..800.
        if (rect.width() < viewWidth) {
            deltaX = viewWidth * 0.5f - rect.right + 0.5f * rect.width();
        }

        if (rect.height() < viewHeight) {
            deltaY = viewHeight * 0.5f - rect.bottom + 0.5f * rect.height();
        }
        imageMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * 返回图片经变换矩阵映射后的区域
     *
     * @return RectF
     */
    private RectF getMatrixRectF() {
        Matrix matrix = imageMatrix;
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (null != d) {
            // Intrinsic drawable bounds mapped through imageMatrix give the on-screen image
            // rectangle; with no drawable the rect stays empty.
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    /**
     * 手势触摸处理
     * @param v
     * @param event
     * @return
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The scale detector sees each event first, and the translation below still runs during a
        // pinch.
        scaleDetector.onTouchEvent(event);

        float x = 0;
        float y = 0;
        int pointerCount = event.getPointerCount();

        // Averaging all pointers gives one anchor, so a two-finger move drags by the movement of
        // their midpoint.
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }

        x = x / pointerCount;
        y = y / pointerCount;

        if (pointerCount != lastPointerCount) {
            dragging = false;
            lastX = x;
            lastY = y;
        }

        lastPointerCount = pointerCount;

        // 移动到图片边界时，避免拖动时还继续拖动父控件
        RectF rectF = getMatrixRectF();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While the image is larger than the view in either direction, the parent is asked
                // not to intercept, so a scrolling container does not take over the drag.
                if (rectF.width() > getWidth() || rectF.height() > getHeight()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (rectF.width() > getWidth() || rectF.height() > getHeight()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                float dx = x - lastX;
                float dy = y - lastY;

                if (!dragging) {
                    // A drag starts once the finger has moved the system's touch slop.
                    dragging = exceedsTouchSlop(dx, dy);
                }

                // Once dragging, each move shifts the image by the anchor's movement since the
                // previous event.
                if (dragging) {
                    if (getDrawable() != null) {
                        imageMatrix.postTranslate(dx, dy);
                        setImageMatrix(imageMatrix);
                        if (null != zoomChangeListener) {
                            zoomChangeListener.onZoomChanged();
                        }
                    }
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                // With the count at 0 the next event always sets a fresh anchor instead of reusing
                // this gesture's last position.
                lastPointerCount = 0;
        }
        // Every event is consumed, so the view receives the rest of each gesture.
        return true;
    }

    /**
     * 获取当前缩放比例
     *
     * @return
     */
    public final float getScale() {
        imageMatrix.getValues(matrixValues);
        // The matrix only ever gets uniform scales and translations, so MSCALE_X is the zoom
        // factor.
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // The first global layout is the first point where the view size is known, so the fit is
        // computed once there; later layouts keep the user's zoom.
        if (needsInitialLayout) {
            initImageMatrix();
            needsInitialLayout = false;
        }
    }

    //图片显示基于imageMatrix
    private void initImageMatrix() {
        imageMatrix.reset();
        setImageMatrix(imageMatrix);
        // Without a bitmap the matrix stays at identity.
        if (null == bitmap) {
            return;
        }
        // 缩放到适合控件大小
        int viewWidth = getWidth();
        // With a clip area the image is fitted to its width instead of the view's, while the
        // height limit stays the view height.
        if (null != clipArea) {
            viewWidth = clipArea.right - clipArea.left;
        }
        int viewHeight = getHeight();
        int orgWidth = bitmap.getWidth();
        int orgHeight = bitmap.getHeight();
        float scaleX = 1f*viewWidth/orgWidth;
        float scaleY = 1f*viewHeight/orgHeight;
        float actualScale = Math.min(scaleX, scaleY);
        fitScale = actualScale;

        // Centring and then scaling about the view centre keeps the image centred. Example: view
        // 1080x1920, clip width 960, bitmap 4000x3000: scale min(0.24, 0.64) = 0.24, translate
        // (-1460, -540), and the image lands at x 60..1020 and y 600..1320.
        imageMatrix.postTranslate((getWidth() - orgWidth) / 2, (getHeight() - orgHeight) / 2);
        imageMatrix.postScale(actualScale, actualScale, getWidth() / 2, getHeight() / 2);

        setImageMatrix(imageMatrix);
        updateMatrixValues(imageMatrix);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        // Before the first layout onGlobalLayout does the fit; afterwards the refit is posted to
        // run 30 ms later.
        if (!needsInitialLayout) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    initImageMatrix();
                }
            }, 30);
        }
    }

    public void updateMatrixValues(Matrix matrix) {
        // Copies the values of imageMatrix into matrixValues; the argument is not read.
        imageMatrix.getValues(matrixValues);
    }

    /**
     * 获取裁切后的图片，当裁切区域与图片无交集时返回原图
     * @return
     */
    public Bitmap getClippedBitmap() {
        // bitmap and clipArea must both be set; the sums below are in screen pixels and dividing
        // by scale turns them into bitmap pixels.
        Bitmap sourceBitmap = bitmap;
        this.imageMatrix.getValues(matrixValues);
        float scale = matrixValues[Matrix.MSCALE_X];
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];

        float realWidth = sourceBitmap.getWidth()*scale;
        float realHeight = sourceBitmap.getHeight()*scale;
        // These four tests return the whole bitmap when window and image do not overlap.
        if (clipArea.left > transX + realWidth) {
            return sourceBitmap;
        }

        if (clipArea.right < transX) {
            return sourceBitmap;
        }
        if (clipArea.top > transY + realHeight) {
            return sourceBitmap;
        }
        if (clipArea.bottom < transY) {
            return sourceBitmap;
        }
        // x and y are the window's offset into the displayed image, 0 when the image edge lies
        // inside the window. Example: scale 0.24, translation (60, 600), window (60, 700, 1020,
        // 1000), bitmap 4000x3000 give x 0, y 100, w 960 and h min(620, 300) = 300, so the source
        // is (0, 416, 4000, 1250).
        float x = transX > clipArea.left ? 0 : clipArea.left - transX;
        float y = transY > clipArea.top ? 0 : clipArea.top - transY;
        // The crop ends at the window's right and bottom edges, also when the image's left or top
        // edge lies inside the window.
        float w = realWidth - x;
        if (w > clipArea.right - transX - x) {
            w = clipArea.right - transX - x;
        }
        float h = realHeight - y;
        if (h > clipArea.bottom - transY - y) {
            h = clipArea.bottom - transY - y;
        }
        return Bitmap.createBitmap(sourceBitmap, (int)(x/scale), (int)(y/scale), (int)(w/scale), (int)(h/scale), null, false);
    }

    public void rotateLeft() {
        // rotation counts left quarter turns modulo 360 while bitmap is turned by -90 at once; the
        // matrix is fitted to the new size before super.setImageBitmap shows it, which also skips
        // the delayed refit of setImageBitmap.
        rotation += 90;
        rotation = rotation % 360;
        bitmap = rotateBitmap(bitmap, -90);
        initImageMatrix();
        super.setImageBitmap(bitmap);
        if (null != zoomChangeListener) {
            zoomChangeListener.onZoomChanged();
        }
    }

    /**
     * 旋转图片
     * @param orgBit 原始图片
     * @param degree 旋转角度
     */
    public static Bitmap rotateBitmap(Bitmap orgBit, int degree) {
        if (orgBit == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Filtering smooths the turned pixels; the source bitmap is not recycled here.
        return Bitmap.createBitmap(orgBit, 0, 0, orgBit.getWidth(), orgBit.getHeight(), matrix, true);
    }

    public void applyPendingRotation() {
        // Turning by +rotation cancels the -90 turns of rotateLeft: after three left turns
        // rotation is 270 and the bitmap sits at -270, so it returns to its orientation before
        // those turns; the fit is rebuilt either way.
        if(rotation != 0) {
            bitmap = rotateBitmap(bitmap, rotation);
            rotation = 0;
        }
        initImageMatrix();
        super.setImageBitmap(bitmap);
    }

    private boolean exceedsTouchSlop(float dx, float dy) {
        // Compares straight-line distance with the touch slop: dx 6 and dy 8 give 10, a drag when
        // touchSlop is 10 or less.
        return Math.sqrt(dx * dx + dy * dy) >= touchSlop;
    }

    public void setZoomChangeListener(ZoomChangeListener zoomChangeListener) {
        this.zoomChangeListener = zoomChangeListener;
    }

    /**
     * Called after each zoom step, each drag step and each rotateLeft.
     */
    public interface ZoomChangeListener {
        public void onZoomChanged();
    }

}
