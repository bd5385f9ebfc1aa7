/*
 * Acts as the JS host. It sets up MainActivity so App's React host builds the bridge, then turns
 * each entry of the call list into native arguments and invokes it in order. The main looper is
 * drained after every call so posted work runs before the next one. The recorded JS events are
 * printed once at the end, before AppServer stops.
 */
package com.nordania.carrepair;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.nordania.carrepair.config.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import server.AppServer;

/**
 * The README's example: does the JS host's part. It starts the server stand-in and the app, builds the bridge from
 * App's packages, and calls the native modules as JS would. The calls come from -Dcalls (a JSON array of
 * [module, method, args...]; "cb" is a JS callback, which prints what it is given).
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeExample {
    static final String CALLS = "[[\"NativeCommonUtil\",\"getVersionNameAndPackageName\",\"cb\"],"
            + "[\"NativeCommonUtil\",\"getHttpHeaderParams\",\"cb\"],"
            + "[\"NativeCommonUtil\",\"initConfigInfo\",{\"environment\":1}],"
            + "[\"NativeCommonUtil\",\"initAuthInfo\",{\"mjUserId\":\"1001\",\"nickname\":\"小李\"}],"
            + "[\"NativeCommonUtil\",\"getOffLineMsgCount\",\"cb\"],"
            + "[\"NativeCommonUtil\",\"setCarBody\",\"SUV\"],"
            + "[\"NativeCommonUtil\",\"getRecommentPartsByInput\",\"前\",[\"3\",\"7\"],\"cb\"],"
            + "[\"ToastModule\",\"show\",\"你好\"]]";

    @Test
    public void run() throws Exception {
        AppServer server = AppServer.at(ApiUrls.baseUrl);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactInstanceManager bridge = ((App) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
        // Each entry is [module, method, args...], so args gets size minus two slots; e.g. the
        // getRecommentPartsByInput entry yields {"前", JavaOnlyArray of "3" and "7", Callback}.
        for (JsonElement element : new JsonParser().parse(System.getProperty("calls", CALLS)).getAsJsonArray()) {
            JsonArray call = element.getAsJsonArray();
            String name = call.get(0).getAsString() + "." + call.get(1).getAsString();
            Object[] args = new Object[call.size() - 2];
            for (int i = 2; i < call.size(); i++) {
                JsonElement arg = call.get(i);
                if (arg.isJsonArray()) {
                    JavaOnlyArray array = new JavaOnlyArray();
                    arg.getAsJsonArray().forEach(e -> array.pushString(e.getAsString()));
                    args[i - 2] = array;
                } else if (arg.isJsonObject()) {
                    // Objects are passed as their JSON text, the form initConfigInfo and
                    // initAuthInfo are given here.
                    args[i - 2] = arg.toString();
                } else if ("cb".equals(arg.getAsString())) {
                    args[i - 2] = (Callback) a -> System.out.println(name + " -> " + Arrays.toString(a));
                } else {
                    JsonPrimitive p = arg.getAsJsonPrimitive();
                    // Numbers are always read as int.
                    args[i - 2] = p.isBoolean() ? (Object) p.getAsBoolean() : p.isNumber() ? (Object) p.getAsInt() : p.getAsString();
                }
            }
            System.out.println("JS calls " + name);
            bridge.invoke(call.get(0).getAsString(), call.get(1).getAsString(), args);
            // The condition is already true, so this only idles the main looper once, letting work
            // the call posted run before the next call.
            TestServer.await(() -> true);
        }
        System.out.println("JS events: " + bridge.getCurrentReactContext().getJsCalls());
        server.stop();
    }
}
