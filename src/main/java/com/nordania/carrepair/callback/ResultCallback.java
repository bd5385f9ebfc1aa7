package com.nordania.carrepair.callback;

/**
 * Result of a ResponseParser parse: the data, or the server code with the failure.
 */
public interface ResultCallback<T> {
    void onSuccess(T data);

    void onFailure(String code, Exception e);
}
