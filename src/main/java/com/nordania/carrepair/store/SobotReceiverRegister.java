/*
 * Registers and removes a broadcast receiver that passes Sobot unread-count broadcasts on to a
 * StatusCallback. getInstance keeps the context from its first call. registerUnreadReceiver stores
 * the receiver it registers, so that unregisterUnreadReceiver can remove that same object from
 * that same context.
 */
package com.nordania.carrepair.store;

import android.content.Context;
import android.content.IntentFilter;

import com.nordania.carrepair.callback.StatusCallback;
import com.nordania.carrepair.common.broadcastreceiver.SobotMsgBroadcastReceiver;

public class SobotReceiverRegister {
    public static volatile SobotReceiverRegister instance;
    private Context context;
    private SobotMsgBroadcastReceiver receiver;

    public SobotReceiverRegister(Context context) {
        this.context = context;
    }

    public static SobotReceiverRegister getInstance(Context context) {
        if (instance == null) {
            synchronized (SobotReceiverRegister.class) {
                if (instance == null) {
                    instance = new SobotReceiverRegister(context);
                }
            }
        }

        return instance;
    }

    /**
     * Call unregisterUnreadReceiver before registering again, because the field holds only the
     * newest receiver and an earlier one could no longer be removed through this class. The action
     * string must match the sender's exactly.
     */
    public void registerUnreadReceiver(StatusCallback callback) {
        receiver = new SobotMsgBroadcastReceiver(callback);
        IntentFilter filter = new IntentFilter();
        filter.addAction("sobot_unreadCountBrocast");
        context.registerReceiver(receiver, filter);
    }

    /**
     * The receiver field is cleared after unregistering, so a second call does nothing.
     */
    public void unregisterUnreadReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
