// Stand-in for UMeng's WXCallbackActivity (not served): the screen WeChat calls back after a share; it has nothing
// to hand on here and closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Closes without reading WeChat's intent; UMeng's class first hands WeChat's reply to its
    // share handler.
    finish();
  }
}
