package com.nordania.carrepair.callback;

import com.facebook.react.bridge.WritableMap;

/**
 * Sends an app-wide event to JS.
 */
public interface JsEventEmitter {
    void sendEvent(String eventName, WritableMap params);
}
