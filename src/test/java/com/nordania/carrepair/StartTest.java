package com.nordania.carrepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.uimanager.ViewManager;
import com.nordania.carrepair.util.HttpClientHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The start: App, then MainActivity, which builds the bridge from App's packages (the README's start command). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsAndMainActivityBuildsTheBridge() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.instance);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactInstanceManager bridge = app.getReactNativeHost().getReactInstanceManager();
        assertSame(activity, bridge.getCurrentReactContext().getCurrentActivity());

        NativeModule networking = bridge.getNativeModules().get("Networking");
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
        assertEquals(bridge.getNativeModules().size(), bridge.getNativeModules().values().size());
    }
}
