// Stand-in for React Native's NetworkingModule (JS fetch/XHR): it sends JS's requests through its OkHttpClient.
package com.facebook.react.modules.network;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import okhttp3.OkHttpClient;

public class NetworkingModule extends ReactContextBaseJavaModule {
  private OkHttpClient mClient;

  public NetworkingModule(ReactApplicationContext reactContext) {
    super(reactContext);
    mClient = new OkHttpClient();
  }

  @Override
  public String getName() {
    return "Networking";
  }
}
