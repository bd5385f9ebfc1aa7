/*
 * Builds a single OkHttpClient when the class loads and hands it out through a singleton, so every
 * caller shares one connection pool and one timeout setting. The connect, read and write timeouts
 * all come from BuildConfig.TIMEOUT_MS.
 */
package com.nordania.carrepair.util;

import com.nordania.carrepair.BuildConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient of the app, shared by ApiClient and by JS's fetch (NetworkingReactPackage).
 */
public class HttpClientHolder {
    private static final HttpClientHolder INSTANCE = new HttpClientHolder();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(BuildConfig.TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .readTimeout(BuildConfig.TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .writeTimeout(BuildConfig.TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .build();

    public static HttpClientHolder getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
