/*
 * Shared test helpers. start binds AppServer to a free port and points the static ApiUrls.baseUrl
 * at it. await pumps the main looper until a condition holds, failing the test after a timeout.
 */
package com.nordania.carrepair;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nordania.carrepair.config.ApiUrls;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** Starts the server stand-in on a free loopback port for a test and waits for the app's asynchronous work. */
public final class TestServer {
    private TestServer() {
    }

    public static AppServer start() throws IOException {
        AppServer server = AppServer.onFreePort();
        ApiUrls.baseUrl = server.baseUrl();
        return server;
    }

    /** FileProvider keeps the roots of the first test's temporary folders: forget them. */
    public static void resetFileProvider() throws ReflectiveOperationException {
        // sCache is a private static map, reached by reflection.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper until the condition holds (5 s at most). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause lets background threads post their results before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs whatever was posted together with the change that made the condition
        // true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
