// Stand-in for the kernal ID-card SDK's recognition task (recognition engine, not served). Without a service binder
// it asks for the next frame; with one it checks the licence first, and as the SDK has no licence, it reports the
// refused authority as the result.
package com.kernal.passportreader.sdk;

import android.content.Context;

import kernal.idcard.a.e;
import kernal.idcard.android.RecogService;
import kernal.idcard.android.ResultMessage;

public class OcrRecogTask implements Runnable {
  private final e params;
  private final String picPath;
  private int[] nv21Point;
  private byte[] data;
  private boolean takePic;

  public OcrRecogTask(Context context, e params) {
    this(context, params, false, "");
  }

  public OcrRecogTask(Context context, e params, boolean takePic, String picPath) {
    this.params = params;
    this.takePic = takePic;
    this.picPath = picPath;
  }

  public void setNv21Point(int[] nv21Point) {
    this.nv21Point = nv21Point;
  }

  public OcrRecogTask setData(byte[] data) {
    this.data = data;
    return this;
  }

  public void setTakePic(boolean takePic) {
    this.takePic = takePic;
  }

  @Override
  public void run() {
    try {
      if (params.recogBinder == null) {
        params.scanICamera.g();
        return;
      }
      ResultMessage message = new ResultMessage();
      message.ReturnAuthority = params.recogBinder.getReturnAuthority();
      params.scanICamera.b(message, new String[] {picPath});
    } finally {
      RecogService.isRecogByPath = false;
    }
  }
}
