// Stand-in for the parts-recommendation SDK's NativeUtils (a native engine, not served). The engine is not here: it
// recommends one entry per circled area, named by the search key and the area's id, so the app's path runs through.
package com.mjai.sdk_android.utils;

import java.util.ArrayList;
import java.util.List;

public class NativeUtils {

  public interface RecommendPartsCallback {
    void onResult(List<String> result);
  }

  public static void getRecommendParts(String key, List<String> selectIds, RecommendPartsCallback callback) {
    List<String> parts = new ArrayList<>();
    for (String id : selectIds) {
      parts.add(key + " " + id);
    }
    callback.onResult(parts);
  }
}
