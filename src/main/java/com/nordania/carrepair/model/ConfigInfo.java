package com.nordania.carrepair.model;

/**
 * Configuration handed over by JS: the environment, 0 DEV, 1 UAT, 2 PROD.
 */
public class ConfigInfo {
    private int environment;

    public int getEnvironment() {
        return environment;
    }
}
