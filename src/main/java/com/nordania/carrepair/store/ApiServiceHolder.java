/*
 * Keeps one process-wide JsEventEmitter for classes that send events, such as SoftKeyboardWatcher.
 * The holder is created lazily with double-checked locking on a volatile field. getApiService
 * returns null until setApiService runs, so callers must check for null.
 */
package com.nordania.carrepair.store;

import com.nordania.carrepair.callback.JsEventEmitter;

/**
 * api持有类
 */
public class ApiServiceHolder {
    private volatile static ApiServiceHolder instance;

    private ApiServiceHolder() {
    }

    public static ApiServiceHolder getInstance(){
        if (instance == null) {
            synchronized (ApiServiceHolder.class) {
               if (instance == null){
                   instance = new ApiServiceHolder();
               }
            }
        }
        return instance;
    }

    private JsEventEmitter apiService;

    public JsEventEmitter getApiService() {
        return apiService;
    }

    public void setApiService(JsEventEmitter apiService) {
        this.apiService = apiService;
    }
}
