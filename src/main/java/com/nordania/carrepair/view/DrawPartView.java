/*
 * Stacks three full-size image layers: the bottom image at the back, the top-view car bitmap in
 * the middle, and a transparent front layer that receives touches through a CarGridTouchListener.
 * Choosing a car type loads both images, replaces the touch controller, and after layout works out
 * a fit scale and centring offsets that are handed to the controller. Sliding the middle layer
 * down uncovers the bottom layer and flips the shared CarDisplayState flag. The registered
 * CircleOverListener is passed on to every new controller.
 */
package com.nordania.carrepair.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nordania.carrepair.R;

public class DrawPartView extends RelativeLayout {
    private static final String TAG = DrawPartView.class.getSimpleName();
    private Context context;
    private float minScale;
    private int viewWidth;
    private int viewHeight;
    private Bitmap carBitmap;
    /**
     * Middle layer showing the top bitmap; updateCarImage reaches the bottom layer through this
     * view's parent.
     */
    private ImageView carImageView;
    private ImageView topView;
    private Matrix baseMatrix = new Matrix();
    // 画框的部分
    private CarGridTouchListener touchController;
    /**
     * Kept here so that each controller built by updateCarImage receives the current listener.
     */
    private CircleOverListener listener = null;

    private float paddingLeft;
    private float paddingTop;
    private float paddingRight;
    private float paddingBottom;

    private float strokeWidth;
    private int strokeColor;
    /**
     * Empty until set, which selects the default car images.
     */
    private String carType = "";
    private float offsetX;
    private float offsetY;

    public DrawPartView(Context context) {
        this(context, null);
    }

    /**
     * The chained constructor already loads the default images; the car type and listener are then
     * applied with a second load.
     */
    public DrawPartView(Context context, String carType, CircleOverListener circleOverListener) {
        this(context, null);
        this.carType = carType;
        this.listener = circleOverListener;
        updateCarImage();
    }

    public DrawPartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawPartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
        initViews();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DrawPartView);
        paddingLeft = array.getDimension(R.styleable.DrawPartView_dpv_padding_left, 0);
        paddingTop = array.getDimension(R.styleable.DrawPartView_dpv_padding_top, 0);
        paddingRight = array.getDimension(R.styleable.DrawPartView_dpv_padding_right, 0);
        paddingBottom = array.getDimension(R.styleable.DrawPartView_dpv_padding_bottom, 0);
        strokeColor = array.getColor(R.styleable.DrawPartView_dpv_stroke_color, Color.parseColor("#FF6700"));
        // Stroke width defaults to 8 px when the attribute is absent.
        strokeWidth = array.getDimension(R.styleable.DrawPartView_dpv_stroke_width, 8);
        array.recycle();
    }

    private void initViews() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView bottomView = new ImageView(context);
        bottomView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        bottomView.setLayoutParams(params);
        bottomView.setPadding((int) paddingLeft, (int) paddingTop, (int) paddingRight, (int) paddingBottom);

        carImageView = new ImageView(context);
        carImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        carImageView.setLayoutParams(params);
        carImageView.setPadding((int) paddingLeft, (int) paddingTop, (int) paddingRight, (int) paddingBottom);

        topView = new ImageView(context);
        topView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        topView.setLayoutParams(params);
        // The front layer has no padding, so it takes touches across the whole view.
        topView.setBackgroundColor(Color.TRANSPARENT);
        // Child order matters: updateCarImage sets the bottom image on child 0 of carImageView's
        // parent.
        this.removeAllViews();
        this.addView(bottomView, 0);
        this.addView(carImageView, 1);
        this.addView(topView, 2);
        // A new view shows the top image, so loops are scored on the top grid until it slides.
        CarDisplayState.getInstance().setBottomShown(false);
        updateCarImage();
    }

    public void setCarBody(String type) {
        carType = type;
        // Each call decodes the bitmap again and replaces the touch controller.
        updateCarImage();
    }

    public void setOnDrawCircleListener(CircleOverListener circleOverListener) {
        listener = circleOverListener;
        // A controller already built gets the listener now; later controllers get it from the
        // field.
        if (touchController != null) {
            touchController.setResultCallback(listener);
        }
    }

    private void updateCarImage() {
        carBitmap = null;
        // Each branch sets the top bitmap and puts the matching bottom drawable on child 0;
        // unmatched types, including the empty default, use the san_xiang_si_men images.
        switch (carType) {
            case CarDisplayState.CarTypeConstants.mpvType:
                carBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mpv);
                ((ImageView) ((ViewGroup) carImageView.getParent()).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.mpv_bottom));
                break;
            case CarDisplayState.CarTypeConstants.pickupType:
                carBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.car_pk_top);
                ((ImageView) ((ViewGroup) carImageView.getParent()).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.car_pk_bottom));
                break;
            case CarDisplayState.CarTypeConstants.suvType:
                carBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.suv);
                ((ImageView) ((ViewGroup) carImageView.getParent()).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.suv_bottom));
                break;
            case CarDisplayState.CarTypeConstants.twoBoxFiveDoorType:
                carBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.liang_xiang_wu_men);
                ((ImageView) ((ViewGroup) carImageView.getParent()).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.liang_xiang_wu_men_bottom));
                break;
            default:
                carBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.san_xiang_si_men);
                ((ImageView) ((ViewGroup) carImageView.getParent()).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.san_xiang_si_men_bottom));
                break;
        }

        carImageView.setImageBitmap(carBitmap);
        // A new controller replaces the old touch listener on every call and is given the bitmap,
        // stroke settings, car type and listener.
        touchController = new CarGridTouchListener(context, carImageView, topView, carBitmap,
                strokeColor, strokeWidth, carType, listener);
        topView.setOnTouchListener(touchController);
        // Size is read in a posted task because the view has no measured size until layout.
        getSizeWithPost();
    }

    public void resetTouch() {
        if (touchController != null) {
            touchController.createOverlay();
        }
    }

    private void getSizeWithPost() {
        carImageView.post(new Runnable() {
            @Override
            public void run() {
                // Content size excludes padding: 1080 px measured with 40 px on each side gives
                // 1000.
                viewWidth = carImageView.getMeasuredWidth()
                        - carImageView.getPaddingLeft()
                        - carImageView.getPaddingRight();
                viewHeight = carImageView.getMeasuredHeight()
                        - carImageView.getPaddingTop()
                        - carImageView.getPaddingBottom();
                computeMinScale();
                centerCar(true, true);
            }
        });
    }

    private void computeMinScale() {
        int mAllCarBitmapWidth = carBitmap.getWidth();
        int mAllCarBitmapHeight = carBitmap.getHeight();
        // The fit scale is the smaller axis ratio: a 2000x1000 bitmap in a 1000x800 area gives
        // min(0.5, 0.8) = 0.5.
        minScale = Math.min((float) viewWidth / (float) mAllCarBitmapWidth,
                (float) viewHeight / (float) mAllCarBitmapHeight);
        // The base matrix only ever shrinks the bitmap, while the controller gets the raw value
        // even when it is above 1. It starts afresh for each car, so an earlier car's scale and
        // centring do not add up.
        baseMatrix.reset();
        if (minScale < 1) {
            baseMatrix.postScale(minScale, minScale);
        }
        Log.d(TAG, "minZoom mAllCarBitmap.getWidth(): " + carBitmap.getWidth()
                + ",mAllCarBitmap.getHeight(): " + carBitmap.getHeight() + ",minScaleR: " + minScale);
        touchController.setScale(minScale);
    }

    /**
     * Centers the car image in the view.
     *
     * @param horizontal the image should be centered horizontally
     * @param vertical   the image should be centered vertically
     */
    protected void centerCar(boolean horizontal, boolean vertical) {
        // Works on a copy so the mapped rectangle reflects only the base scale, before this
        // centring is added.
        Matrix m = new Matrix();
        m.set(baseMatrix);
        RectF rect = new RectF(0, 0, carBitmap.getWidth(),
                carBitmap.getHeight());
        m.mapRect(rect);
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0, deltaY = 0;
        if (vertical) {
            // 图片小于view的高度，则居中显示
            if (height < viewHeight) {
                // Continuing the example, the 1000x500 scaled image in an area 800 high gets
                // deltaY (800 - 500) / 2 = 150, and since its width equals 1000, deltaX stays 0.
                deltaY = (viewHeight - height) / 2 ;
            } else {
                deltaY = 0;
            }
        }
        if (horizontal) {
            // if图片宽度小于view宽，则居中显示
            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2;
            }
        }
        baseMatrix.postTranslate(deltaX, deltaY);
        offsetX = deltaX;
        offsetY = deltaY;
        Log.d(TAG, "center moffx : " + offsetX + ",moffy : " + offsetY);
        // The offsets go to the controller alongside the scale set in computeMinScale.
        touchController.setOffset(offsetX, offsetY);
    }

    public void slideBottomView(boolean slideIn) {
        ObjectAnimator moveAnimation;
        if (slideIn) {
            // In both branches the shared state is updated before the controller's updateLayout
            // call.
            CarDisplayState.getInstance().setCarBitmap(null);
            CarDisplayState.getInstance().setBottomShown(false);
            touchController.updateLayout();
            // Slides the car image up from one view height below, back to its place over the
            // bottom layer.
            moveAnimation = ObjectAnimator.ofFloat(carImageView, "translationY", carImageView.getHeight(), 0);
        } else {
            CarDisplayState.getInstance().setCarBitmap(null);
            CarDisplayState.getInstance().setBottomShown(true);
            touchController.updateLayout();
            // Moves the car image down by its own height, uncovering the bottom image behind it.
            moveAnimation = ObjectAnimator.ofFloat(carImageView, "translationY", 0, carImageView.getHeight());
        }
        moveAnimation.setDuration(350);
        moveAnimation.start();
    }
}
