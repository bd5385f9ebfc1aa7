/*
 * Adapts the recognition callbacks of the c_2 interface into two abstract methods, onRecognized
 * and onRecognizeFailed. On success it picks the vehicle code out of the result fields. The c,
 * a(String, String[]) and e callbacks each forward their error to onRecognizeFailed and log it,
 * while d only logs.
 */
package com.nordania.carrepair.module.ocr.callback;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import kernal.idcard.a.c_2;
import kernal.idcard.android.ResultMessage;

/**
 * @description : 扫描结果回调
 */
public abstract class OcrResultCallback implements c_2 {
    private static final String logTag = OcrResultCallback.class.getSimpleName();

    /**
     * 获取扫描结果
     */
    @Override
    public void a(ResultMessage resultMessage, String[] picPath) {
        // The result and picture paths are packed into an Intent bundle here, but only the field
        // arrays are read afterwards.
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("resultMessage", resultMessage);
        bundle.putStringArray("picpath", picPath);
        data.putExtra("resultbundle", bundle);
        String[] fieldNames = resultMessage.GetFieldName;// 获取证件字段名称
        String[] fieldResults = resultMessage.GetRecogResult;// 获取证件字段识别结果
        // Index 6 is the fallback when no name matches. The first field named 车辆识别代号 overrides it,
        // e.g. a match at index 2 returns fieldResults[2].
        String vinCode = fieldResults[6];
        for (int i = 0, iLen = fieldNames.length; i < iLen; i++) {
            if ("车辆识别代号".equals(fieldNames[i])) {
                vinCode = fieldResults[i];
                break;
            }
        }
        onRecognized(vinCode);
    }

    public abstract void onRecognized(String vinCode);

    public abstract void onRecognizeFailed(String msg);

    @Override
    public void c(String error) {
        onRecognizeFailed(error);
        Log.e(logTag, "openCameraError: " + error);
    }

    @Override
    public void a(String error, String[] picPath) {
        onRecognizeFailed(error);
        Log.e(logTag, "scanOCRIdCardError: " + error);
    }

    @Override
    public void d(String certification) {
        Log.e(logTag, "authOCRIdCardSuccess: " + certification);
    }

    @Override
    public void e(String error) {
        onRecognizeFailed(error);
        Log.e(logTag, "authOCRIdCardError: " + error);
    }
}
