package com.nordania.carrepair.config;

/**
 * Credentials of the parts-query service that every request body carries (empty until set).
 */
public class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();
    private String specialKey;
    private String key;
    private String token;

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public String getSpecialKey() {
        return specialKey;
    }

    public String getKey() {
        return key;
    }

    public String getToken() {
        return token;
    }
}
