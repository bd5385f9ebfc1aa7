// Stand-in for React Native's ReactActivity: the host activity that builds the bridge from the application's
// ReactNativeHost and is the current activity of the React context while it lives. The JS bundle is not part of
// this project, so its root view stays empty.
package com.facebook.react;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

public abstract class ReactActivity extends AppCompatActivity {

  protected abstract String getMainComponentName();

  protected ReactInstanceManager getReactInstanceManager() {
    return ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(new FrameLayout(this));
    getReactInstanceManager().onHostResume(this);
  }

  /**
   * There is no onPause here, so the host is never paused, unlike React Native, where
   * ReactActivity calls onHostPause.
   */
  @Override
  protected void onResume() {
    super.onResume();
    getReactInstanceManager().onHostResume(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    getReactInstanceManager().getCurrentReactContext().onActivityResult(this, requestCode, resultCode, data);
  }

  @Override
  protected void onDestroy() {
    getReactInstanceManager().onHostDestroy(this);
    super.onDestroy();
  }
}
