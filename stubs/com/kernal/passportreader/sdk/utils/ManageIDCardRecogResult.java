// Stand-in for the kernal ID-card SDK's error texts (recognition engine, not served): the message for the first step
// of a result that failed.
package com.kernal.passportreader.sdk.utils;

import android.content.Context;

import kernal.idcard.android.ResultMessage;

public class ManageIDCardRecogResult {
  public static String managerErrorRecogResult(Context context, ResultMessage message) {
    if (message.ReturnAuthority != 0) {
      return "授权失败" + message.ReturnAuthority;
    } else if (message.ReturnInitIDCard != 0) {
      return "识别核心初始化失败" + message.ReturnInitIDCard;
    } else if (message.ReturnLoadImageToMemory != 0) {
      return "图像读取失败" + message.ReturnLoadImageToMemory;
    } else if (message.ReturnRecogIDCard == -6) {
      return "证件类型不符";
    }
    return "识别失败" + message.ReturnRecogIDCard;
  }
}
