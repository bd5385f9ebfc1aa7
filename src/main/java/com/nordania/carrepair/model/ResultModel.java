package com.nordania.carrepair.model;

/**
 * The server's reply envelope: code "0000" is success, toastMessage the text to show otherwise.
 */
public class ResultModel<T> {
    private String code;
    private String toastMessage;
    private T data;

    public String getCode() {
        return code;
    }

    public String getToastMessage() {
        return toastMessage;
    }

    public T getData() {
        return data;
    }
}
