// Stand-in for React Native's WritableMap.
package com.facebook.react.bridge;

public interface WritableMap {
  void putInt(String key, int value);

  void putBoolean(String key, boolean value);

  void putArray(String key, ReadableArray value);
}
