/*
 * Checks that SobotReceiverRegister's unread-count receiver survives being unregistered twice and
 * still delivers counts after registering again.
 */
package com.nordania.carrepair.store;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SobotReceiverRegisterTest {

    // MainActivity registers in onCreate and unregisters in onDestroy; a teardown that runs twice must not crash.
    @Test
    public void unreadReceiverCanBeUnregisteredTwiceAndRegisteredAgain() {
        Context app = RuntimeEnvironment.getApplication();
        // Clears the singleton so this test gets a fresh instance tied to this application.
        SobotReceiverRegister.instance = null;
        SobotReceiverRegister register = SobotReceiverRegister.getInstance(app);
        List<Integer> counts = new ArrayList<>();
        register.registerUnreadReceiver(counts::add);
        register.unregisterUnreadReceiver();
        register.unregisterUnreadReceiver();

        register.registerUnreadReceiver(counts::add);
        // Broadcasts an unread count of 3. Idling the main looper delivers it, and a single 3 in
        // counts shows that only the re-registered listener received it.
        app.sendBroadcast(new Intent("sobot_unreadCountBrocast").putExtra("noReadCount", 3));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(3), counts);
        register.unregisterUnreadReceiver();
    }
}
