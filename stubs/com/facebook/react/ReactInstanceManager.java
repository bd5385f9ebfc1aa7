// Stand-in for React Native's ReactInstanceManager. It builds the bridge (context, native modules, view managers)
// from the packages, follows the host activity, and does the JS side's part of a call: invoke(module, method, args)
// runs a @ReactMethod by name, as the JS bundle would through the bridge.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {
  private final Context context;
  private final List<ReactPackage> packages;
  private ReactApplicationContext reactContext;
  private final Map<String, NativeModule> modules = new LinkedHashMap<>();
  private final List<ViewManager> viewManagers = new ArrayList<>();

  ReactInstanceManager(Context context, List<ReactPackage> packages) {
    this.context = context;
    this.packages = packages;
  }

  public ReactApplicationContext getCurrentReactContext() {
    return reactContext;
  }

  /**
   * Builds the context and its modules synchronously on the calling thread, unlike React Native,
   * which builds them on a background thread and reports the context later.
   */
  public void createReactContextInBackground() {
    if (reactContext != null) {
      return;
    }
    reactContext = new ReactApplicationContext(context);
    for (ReactPackage reactPackage : packages) {
      for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
        modules.put(module.getName(), module);
      }
      viewManagers.addAll(reactPackage.createViewManagers(reactContext));
    }
  }

  public void onHostResume(Activity activity) {
    createReactContextInBackground();
    reactContext.setCurrentActivity(activity);
  }

  public void onHostDestroy(Activity activity) {
    if (reactContext != null && reactContext.getCurrentActivity() == activity) {
      reactContext.setCurrentActivity(null);
    }
  }

  public Map<String, NativeModule> getNativeModules() {
    return modules;
  }

  public List<ViewManager> getViewManagers() {
    return viewManagers;
  }

  /**
   * The method runs at once on the calling thread, while React Native runs JS-initiated calls on
   * its native modules thread.
   */
  public void invoke(String moduleName, String methodName, Object... args) {
    NativeModule module = modules.get(moduleName);
    if (module == null) {
      throw new IllegalArgumentException("no native module " + moduleName);
    }
    for (Method method : module.getClass().getMethods()) {
      if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)
          && method.getParameterCount() == args.length) {
        try {
          method.invoke(module, args);
          return;
        } catch (ReflectiveOperationException e) {
          throw new IllegalStateException(moduleName + "." + methodName, e.getCause() != null ? e.getCause() : e);
        }
      }
    }
    throw new IllegalArgumentException("no @ReactMethod " + moduleName + "." + methodName);
  }
}
