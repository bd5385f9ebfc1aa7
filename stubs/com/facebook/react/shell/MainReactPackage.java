// Stand-in for React Native's MainReactPackage: the core modules, made by name through getModule.
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.network.NetworkingModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainReactPackage implements ReactPackage {
  /**
   * Only Networking here; React Native's MainReactPackage supplies many core modules.
   */
  private static final String[] MODULES = {"Networking"};

  public NativeModule getModule(String name, ReactApplicationContext reactContext) {
    return "Networking".equals(name) ? new NetworkingModule(reactContext) : null;
  }

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    List<NativeModule> modules = new ArrayList<>();
    for (String name : MODULES) {
      modules.add(getModule(name, reactContext));
    }
    return modules;
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
