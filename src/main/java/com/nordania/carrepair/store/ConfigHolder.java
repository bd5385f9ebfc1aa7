/*
 * Keeps the app's ConfigInfo in one lazily created, process-wide holder, built with double-checked
 * locking on a volatile field. getConfigInfo returns null until setConfigInfo runs, and the value
 * lives only in memory.
 */
package com.nordania.carrepair.store;

import com.nordania.carrepair.model.ConfigInfo;

/**
 * app配置持有类
 */
public class ConfigHolder {
    private volatile  static ConfigHolder instance ;

    private ConfigInfo configInfo = null;
    private ConfigHolder() {
    }

    public static ConfigHolder getInstance(){
        if (instance == null) {
            synchronized (ConfigHolder.class) {
               if (instance == null){
                   instance = new ConfigHolder();
               }
            }
        }
        return instance;
    }

    public ConfigInfo getConfigInfo() {
        return configInfo;
    }

    public void setConfigInfo(ConfigInfo configInfo) {
        this.configInfo = configInfo;
    }
}
