// Stand-in for React Native's JavaOnlyArray: an array kept in Java, as the bridge would hand it to or from JS.
package com.facebook.react.bridge;

import java.util.ArrayList;

public class JavaOnlyArray extends ArrayList<Object> implements WritableArray {
  @Override
  public String getString(int index) {
    return (String) get(index);
  }

  @Override
  public void pushString(String value) {
    add(value);
  }
}
