/*
 * Starts the app as a launch would. Robolectric's application must be the App instance, AppServer
 * listens at the configured base URL, and setting up MainActivity makes App's React host build the
 * bridge with MainActivity as its current activity. The test then prints the modules and view
 * managers and waits until the server has seen the version check.
 */
package com.nordania.carrepair;

import static org.junit.Assert.assertSame;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.uimanager.ViewManager;
import com.nordania.carrepair.config.ApiUrls;
import com.nordania.carrepair.util.HttpClientHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import server.AppServer;

/**
 * The start (the README's start command): the server stand-in on the address of the app's setting, App, then
 * MainActivity, which builds the bridge from App's packages and asks the server for a newer version.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsAndMainActivityBuildsTheBridge() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.instance);
        AppServer server = AppServer.at(ApiUrls.baseUrl);
        System.out.println("server stand-in at " + ApiUrls.baseUrl);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactInstanceManager bridge = app.getReactNativeHost().getReactInstanceManager();
        assertSame(activity, bridge.getCurrentReactContext().getCurrentActivity());

        NativeModule networking = bridge.getNativeModules().get("Networking");
        // mClient is private to the Networking module, so reflection is needed to show that
        // React's network requests go through the app's shared client.
        Field client = networking.getClass().getDeclaredField("mClient");
        client.setAccessible(true);
        assertSame(HttpClientHolder.getInstance().getClient(), client.get(networking));

        System.out.println("App started: " + app.getClass().getName() + ", launcher: " + activity.getClass().getName());
        for (NativeModule module : bridge.getNativeModules().values()) {
            System.out.println("native module: " + module.getName() + " (" + module.getClass().getName() + ")");
        }
        for (ViewManager manager : bridge.getViewManagers()) {
            System.out.println("view manager: " + manager.getName() + " (" + manager.getClass().getName() + ")");
        }
        // The update check is asynchronous, so the server's log is polled until its path appears,
        // for 5 s at most.
        TestServer.await(() -> server.log.contains("product/app/version/updateCheck"));
        server.stop();
    }
}
