package com.nordania.carrepair.config;

import com.nordania.carrepair.App;
import com.nordania.carrepair.R;

/**
 * The server's base URL (ends with "/"; paths are appended to it), set from the setting of the
 * current environment.
 */
public class ApiUrls {
    public static String baseUrl;

    public static String resolveBaseUrl() {
        return App.context.getResources().getStringArray(R.array.api_base_urls)[App.environment];
    }
}
