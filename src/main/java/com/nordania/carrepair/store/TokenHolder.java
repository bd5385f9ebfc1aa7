/*
 * Holds two message flag strings, one for system messages and one for activity messages, in one
 * lazily created, process-wide instance. Both start as null and stay only in memory until their
 * setters run; nothing here reads or writes storage.
 */
package com.nordania.carrepair.store;

/**
 * token 持有类
 */
public class TokenHolder {
    private static TokenHolder instance ;

    private TokenHolder() {
    }

    public static TokenHolder getInstance(){
        if (instance == null) {
            synchronized (AppVersionHolder.class) {
                if (instance == null){
                    instance = new TokenHolder();
                }
            }
        }

        return instance;
    }

    private String systemMessageFlag;
    private String activityMessageFlag;

    public String getSystemMessageFlag() {
        return systemMessageFlag;
    }

    public void setSystemMessageFlag(String systemMessageFlag) {
        this.systemMessageFlag = systemMessageFlag;
    }

    public String getActivityMessageFlag() {
        return activityMessageFlag;
    }

    public void setActivityMessageFlag(String activityMessageFlag) {
        this.activityMessageFlag = activityMessageFlag;
    }
}
