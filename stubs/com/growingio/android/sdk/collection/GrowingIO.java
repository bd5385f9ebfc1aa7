// Stand-in for GrowingIO's analytics entry point (not served): keeps the user id the app reports.
package com.growingio.android.sdk.collection;

public class GrowingIO {
  private static final GrowingIO INSTANCE = new GrowingIO();
  private String userId;

  public static GrowingIO getInstance() {
    return INSTANCE;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void clearUserId() {
    userId = null;
  }
}
