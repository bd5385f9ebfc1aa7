// Stand-in for React Native's Arguments: makes the bridge's arrays and maps.
package com.facebook.react.bridge;

import java.util.List;

public class Arguments {
  /**
   * Unlike this JavaOnlyMap, React Native returns WritableNativeMap.
   */
  public static WritableMap createMap() {
    return new JavaOnlyMap();
  }

  public static WritableArray createArray() {
    return new JavaOnlyArray();
  }

  public static WritableArray fromList(List<?> list) {
    JavaOnlyArray array = new JavaOnlyArray();
    array.addAll(list);
    return array;
  }
}
