// Stand-in for GrowingIO's VdsAgent (analytics, not served): its hooks only report what the app already did, so here
// they do nothing.
package com.growingio.android.sdk.autoburry;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.Toast;

public final class VdsAgent {
  private VdsAgent() {
  }

  public static void onClick(Object listener, View view) {
  }

  public static void onClick(Object listener, DialogInterface dialog, int which) {
  }

  public static void onFocusChange(Object listener, View view, boolean hasFocus) {
  }

  public static void onSetViewVisibility(View view, int visibility) {
  }

  public static void onNewIntent(Object activity, Intent intent) {
  }

  public static void onFragmentTransactionAdd(Object transaction, int containerId, Object fragment, String tag, Object result) {
  }

  public static void showDialog(Dialog dialog) {
  }

  public static void showToast(Toast toast) {
  }

  public static void loadUrl(View webView, String url) {
  }

  public static void loadDataWithBaseURL(View webView, String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
  }

  public static void setWebChromeClient(Object webView, WebChromeClient client) {
  }

  public static void onProgressChangedStart(View webView, int progress) {
  }

  public static void onProgressChangedEnd(View webView, int progress) {
  }
}
