package com.nordania.carrepair.common.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nordania.carrepair.callback.StatusCallback;

/**
 * Hands the customer-service chat's unread count (its "sobot_unreadCountBrocast") to the callback.
 */
public class SobotMsgBroadcastReceiver extends BroadcastReceiver {
    private final StatusCallback callback;

    public SobotMsgBroadcastReceiver(StatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        callback.onStatus(intent.getIntExtra("noReadCount", 0));
    }
}
