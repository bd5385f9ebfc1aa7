/*
 * Holds the state of one recognition flow in a lazily created, process-wide singleton: the parsed
 * OcrBean, the full and cropped bitmaps, and a source label that starts as "SDK". Screens share
 * data by reading and writing the same instance. reset begins a new result by swapping in an empty
 * OcrBean and dropping the crop, while the full bitmap and source keep their values.
 */
package com.nordania.carrepair.module.frocr.cache;

import android.graphics.Bitmap;

import com.nordania.carrepair.module.frocr.bean.OcrBean;

/**
 * [识别缓存] <br>
 */
public class OcrCache {

    private static volatile OcrCache instance;

    private OcrCache() {
    }

    /**
     * Double-checked locking; the volatile field ensures a thread that sees a non-null instance
     * sees it fully constructed.
     */
    public static OcrCache getInstance() {
        if (instance == null) {
            synchronized (OcrCache.class) {
                if (instance == null) {
                    instance = new OcrCache();
                }
            }
        }
        return instance;
    }

    private String source = "SDK";
    private OcrBean ocrBean = new OcrBean();
    private Bitmap bitmap;
    private Bitmap cropBitmap;

    public OcrBean getOcrBean() {
        return ocrBean;
    }

    public void setOcrBean(OcrBean ocrBean) {
        this.ocrBean = ocrBean;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getCropBitmap() {
        return cropBitmap;
    }

    public void setCropBitmap(Bitmap cropBitmap) {
        this.cropBitmap = cropBitmap;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void reset() {
        ocrBean = new OcrBean();
        cropBitmap = null;
    }
}
