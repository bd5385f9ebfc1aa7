/*
 * Supplies the React Native bridge with this app's three native modules and its one view manager,
 * each built around the React context the bridge passes in. The bridge exposes each returned
 * module to JavaScript under the name that module reports.
 */
package com.nordania.carrepair;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class CarReactPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // A new list and new module instances are created on every call, so nothing is shared between
    // contexts.
    List<NativeModule> nativeModules = new ArrayList<>();
    nativeModules.add(new ToastModule(reactContext));
    nativeModules.add(new ActivityModule(reactContext));
    nativeModules.add(new NativeCommonUtil(reactContext));
    return nativeModules;
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    List<ViewManager> viewManagers = new ArrayList<>();
    viewManagers.add(new CarView());
    return viewManagers;
  }
}
