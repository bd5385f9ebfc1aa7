package com.nordania.carrepair;

import android.app.Application;
import android.content.Context;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.nordania.carrepair.config.ApiUrls;
import com.mj.library.util.ActivityStack;

import java.util.Arrays;
import java.util.List;

/**
 * The application: the React Native host whose packages make the bridge, and the process-wide
 * context and environment (0 DEV, 1 UAT, 2 PROD) that the rest of the app reads.
 */
public class App extends Application implements ReactApplication {
    public static Context context;
    public static App instance;
    public static int environment;

    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(new NetworkingReactPackage(), new CarReactPackage());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        ApiUrls.baseUrl = ApiUrls.resolveBaseUrl();
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    public static void initEnvironment(int env) {
        environment = env;
    }

    public static void exitApp() {
        ActivityStack.getInstance().finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
