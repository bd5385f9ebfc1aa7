// Stand-in for React Native's ReactContext. getJSModule returns a proxy whose calls are the messages JS would get;
// they are kept in order (getJsCalls) since no JS runs here.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReactContext extends ContextWrapper {
  private Activity currentActivity;
  private final List<List<Object>> jsCalls = new ArrayList<>();
  private final List<ActivityEventListener> activityEventListeners = new ArrayList<>();

  public ReactContext(Context base) {
    super(base);
  }

  public Activity getCurrentActivity() {
    return currentActivity;
  }

  public void setCurrentActivity(Activity activity) {
    currentActivity = activity;
  }

  public void addActivityEventListener(ActivityEventListener listener) {
    // A listener added twice is called twice here; React Native keeps these listeners in a set, so
    // a duplicate is dropped.
    activityEventListeners.add(listener);
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, android.content.Intent data) {
    for (ActivityEventListener listener : activityEventListeners) {
      listener.onActivityResult(activity, requestCode, resultCode, data);
    }
  }

  /** Each call made to a JS module: the method name followed by its arguments. */
  public List<List<Object>> getJsCalls() {
    return jsCalls;
  }

  @SuppressWarnings("unchecked")
  public <T extends JavaScriptModule> T getJSModule(Class<T> moduleInterface) {
    return (T) Proxy.newProxyInstance(moduleInterface.getClassLoader(), new Class<?>[]{moduleInterface},
        (proxy, method, args) -> {
          List<Object> call = new ArrayList<>();
          call.add(method.getName());
          if (args != null) {
            call.addAll(Arrays.asList(args));
          }
          jsCalls.add(call);
          return null;
        });
  }
}
