package com.nordania.carrepair;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.nordania.carrepair.util.ToastUtils;

/**
 * Lets JS show the app's toast.
 */
public class ToastModule extends ReactContextBaseJavaModule {

    public ToastModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ToastModule";
    }

    @ReactMethod
    public void show(String message) {
        ToastUtils.showToast(getReactApplicationContext(), message);
    }
}
