/*
 * Replaces React Native's built-in Networking module with one that uses the app's shared HTTP
 * client, so JavaScript network requests go through the same client as HttpClientHolder's users.
 * Every other module name falls through to MainReactPackage. The swap writes the client into
 * NetworkingModule's private mClient field by reflection.
 */
package com.nordania.carrepair;

import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.network.NetworkingModule;
import com.facebook.react.shell.MainReactPackage;
import com.nordania.carrepair.util.HttpClientHolder;

import java.lang.reflect.Field;

public class NetworkingReactPackage extends MainReactPackage {

  private static final String TAG = NetworkingReactPackage.class.getSimpleName();

  @Override public NativeModule getModule(String name, ReactApplicationContext reactContext) {
    // Only the exact name "Networking" is intercepted.
    if ("Networking".equals(name)) {
      return createNetworkingModule(reactContext);
    } else {
      return super.getModule(name, reactContext);
    }
  }

  private NativeModule createNetworkingModule(ReactApplicationContext reactContext) {
    Log.e(TAG, "===========================getNetWorkingMoudle==========");
    // 创建原有Networking对象
    NetworkingModule networkingModule = new NetworkingModule(reactContext);
    try {
      // 通过反射把Networking对象中的mClient属性替换为应用自己的客户端
      Field mClientFiled = networkingModule.getClass().getDeclaredField("mClient");
      mClientFiled.setAccessible(true);
      mClientFiled.set(networkingModule, HttpClientHolder.getInstance().getClient());
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    return networkingModule;
  }
}
