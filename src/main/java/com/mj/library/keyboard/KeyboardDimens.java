package com.mj.library.keyboard;

/**
 * 键盘布局
 */
public class KeyboardDimens {

    /**
     * A fraction of height, expressed as a float in the range 0 to 1.
     */
    public static final float DEFAULT_RATIO = 0.35f;

    /**
     * What the photo recogniser reports to its screen.
     */
    public interface OnRecognizeListener {
        /** The VIN was recognised and is in OcrCache. */
        void onRecognized();

        void onRecognitionFailure(Exception e);
    }
}
