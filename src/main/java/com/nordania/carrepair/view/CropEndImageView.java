package com.nordania.carrepair.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Scales the image so its intrinsic width fills the view width and pins its top edge to the view
 * top, applied once on the first global layout that has a drawable.
 */
public class CropEndImageView extends ImageView implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = CropEndImageView.class.getSimpleName();
    /**
     * Guards against rescaling on later layouts, since postScale and postTranslate accumulate on
     * the same matrix.
     */
    private boolean scaleApplied = false;
    private final Matrix imageMatrix;

    public CropEndImageView(Context context) {
        super(context);
        imageMatrix = new Matrix();
        // The scale type is forced to MATRIX, otherwise setImageMatrix has no effect.
        super.setScaleType(ScaleType.MATRIX);
    }

    public CropEndImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageMatrix = new Matrix();
        super.setScaleType(ScaleType.MATRIX);
    }

    public CropEndImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        imageMatrix = new Matrix();
        super.setScaleType(ScaleType.MATRIX);
    }


    public CropEndImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        imageMatrix = new Matrix();
        super.setScaleType(ScaleType.MATRIX);
    }

    private void applyCropMatrix() {
        Drawable mImage = getDrawable();
        if (mImage == null) {
            return;
        }

        int viewWidth = getWidth();
        int imageWidth = mImage.getIntrinsicWidth();
        // Example: a 1080 px wide view with a 540 px wide image gives scale 2.0.
        float scale = viewWidth * 1.0f / imageWidth;
        imageMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
        imageMatrix.postTranslate((getWidth() - imageWidth) * scale / 2, 0);

        float[] values = new float[9];
        imageMatrix.getValues(values);
        // Removes whatever vertical shift the centered scale produced so the image starts at y =
        // 0.
        imageMatrix.postTranslate(0, -values[Matrix.MTRANS_Y]);

        setImageMatrix(imageMatrix);
    }

    @Override
    public void onGlobalLayout() {
        // If no drawable is set yet, the flag stays clear and the crop is retried on the layout
        // that follows setting one.
        if (!scaleApplied) {
            applyCropMatrix();
            scaleApplied = getDrawable() != null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is removed on detach so a detached view is not kept alive by the tree
        // observer.
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
