package com.nordania.carrepair.callback;

/**
 * Result of an ApiClient request: the raw body, or the failure.
 */
public interface ErrorCallback {
    void onMessage(String body);

    void onFailure(Exception e);
}
