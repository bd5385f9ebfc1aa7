// Stand-in for the kernal VIN recognition engine (not served). It is the engine without a licence: its init is
// refused with a non-zero code, and it recognises nothing, setting error to that code.
package com.kernal.smartvision.ocr;

import android.content.Context;
import android.util.SparseArray;

import com.kernal.smartvision.utils.CamerResulation;

public class OcrRecogServer {
  /** The init code of an engine that has no licence. */
  public static final int UNLICENSED = -10;
  /** 0 once the engine is initialised and authorised. */
  public int iTH_InitSmartVisionSDK = -1;
  /** The code of the last recognition that returned null; -1 = none. */
  public int error = -1;
  /** The pictures of the last recognition (full, crop). */
  public SparseArray sparseArray = new SparseArray();

  public OcrRecogServer(Context context) {
  }

  public OcrRecogServer initOcr() {
    iTH_InitSmartVisionSDK = UNLICENSED;
    return this;
  }

  public void setRegion(int[] region) {
  }

  public String startRecognize(CamerResulation size, byte[] nv21, int rotation) {
    error = iTH_InitSmartVisionSDK;
    return null;
  }

  public String recogImportPic(String path) {
    error = iTH_InitSmartVisionSDK;
    return null;
  }

  public void freeKernalOpera(Context context) {
  }
}
