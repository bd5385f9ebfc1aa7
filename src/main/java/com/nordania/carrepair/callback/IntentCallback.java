package com.nordania.carrepair.callback;

import android.content.Intent;

/**
 * Hands on a received broadcast's intent.
 */
public interface IntentCallback {
    void onResult(Intent data);
}
