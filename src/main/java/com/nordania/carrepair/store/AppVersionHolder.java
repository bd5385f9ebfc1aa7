/*
 * Keeps one process-wide AppVersionUpdateBean in memory. getInstance creates the holder on first
 * use with double-checked locking on a volatile field. The bean is null until setAppVersionBean is
 * called and is held only in this field, so it ends with the process.
 */
package com.nordania.carrepair.store;

import com.nordania.carrepair.model.login.AppVersionUpdateBean;

public class AppVersionHolder {

    private volatile static AppVersionHolder instance ;

    private AppVersionUpdateBean appVersionBean;

    private AppVersionHolder() {
    }

    public static AppVersionHolder getInstance(){
        if (instance == null) {
            synchronized (AppVersionHolder.class) {
                if (instance == null){
                    instance = new AppVersionHolder();
                }
            }
        }

        return instance;
    }

    public AppVersionUpdateBean getAppVersionBean() {
        return appVersionBean;
    }

    public void setAppVersionBean(AppVersionUpdateBean appVersionBean) {
        this.appVersionBean = appVersionBean;
    }
}
