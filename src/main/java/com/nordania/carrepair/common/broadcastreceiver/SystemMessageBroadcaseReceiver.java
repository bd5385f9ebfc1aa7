package com.nordania.carrepair.common.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nordania.carrepair.callback.IntentCallback;

/**
 * Hands each unread-message broadcast (action_system_or_activity_message, sent by ApiClient from
 * the response headers) on to its callback.
 */
public class SystemMessageBroadcaseReceiver extends BroadcastReceiver {
    private final IntentCallback callback;

    public SystemMessageBroadcaseReceiver(IntentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        callback.onResult(intent);
    }
}
