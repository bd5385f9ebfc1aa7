package com.nordania.carrepair.module.frocr.activity.camera;

import com.mj.library.base.BasePresenter;
import com.mj.library.keyboard.KeyboardDimens;
import com.nordania.carrepair.callback.ErrorCallback;
import com.nordania.carrepair.callback.ResultCallback;
import com.nordania.carrepair.config.ApiUrls;
import com.nordania.carrepair.module.frocr.bean.OcrBean;
import com.nordania.carrepair.module.frocr.cache.OcrCache;
import com.nordania.carrepair.util.ApiClient;
import com.nordania.carrepair.util.JsonRequestBuilder;
import com.nordania.carrepair.util.ResponseParser;

/**
 * Sends the photo to the server's recogniser (OCR_01). The recognised bean goes to OcrCache before the view hears of
 * it; the view is told on the network thread.
 */
public class OcrCameraPresenter extends BasePresenter<OcrCameraActivity> {
    /** The recogniser's path under ApiUrls.baseUrl. */
    public static final String OCR_PATH = "ocr/vin/recognize";
    private final KeyboardDimens.OnRecognizeListener view;

    public OcrCameraPresenter(KeyboardDimens.OnRecognizeListener view) {
        this.view = view;
    }

    public void recognize(String imageBase64) {
        ApiClient.postJson(ApiUrls.baseUrl + OCR_PATH, JsonRequestBuilder.buildOcrRequest(imageBase64), new ErrorCallback() {
            @Override
            public void onMessage(String s) {
                ResponseParser.parseOcrResult(s, new ResultCallback<OcrBean>() {
                    @Override
                    public void onSuccess(OcrBean bean) {
                        OcrCache.getInstance().setOcrBean(bean);
                        view.onRecognized();
                    }

                    @Override
                    public void onFailure(String msg, Exception e) {
                        view.onRecognitionFailure(e);
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                view.onRecognitionFailure(e);
            }
        });
    }
}
