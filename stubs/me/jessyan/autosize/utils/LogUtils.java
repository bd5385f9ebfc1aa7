// Stand-in for AutoSize's LogUtils (not served): debug lines go to the Android log.
package me.jessyan.autosize.utils;

import android.util.Log;

public class LogUtils {
  /**
   * This always logs; AutoSize's d writes only when its debug switch is on.
   */
  public static void d(String message) {
    Log.d("AndroidAutoSize", message);
  }
}
