/*
 * Keeps the signed-in user's MJUserInfoBean in a memory cache and saves it through PrefsUtils
 * under the key "MjUserInfoBean", which reads and writes must share. getUserInfo reloads the bean
 * from storage only while the cache is null. setUserInfo saves the bean, updates the GrowingIO
 * user id and then replaces the cache.
 */
package com.nordania.carrepair.store;

import com.growingio.android.sdk.collection.GrowingIO;
import com.nordania.carrepair.App;
import com.nordania.carrepair.util.PrefsUtils;
import com.nordania.carrepair.model.login.MJUserInfoBean;

public class UserInfoHolder{
    private volatile  static UserInfoHolder instance ;

    private UserInfoHolder() {
    }

    public static UserInfoHolder getInstance(){
        if (instance == null) {
            synchronized (UserInfoHolder.class) {
               if (instance == null){
                   instance = new UserInfoHolder();
               }
            }
        }
        return instance;
    }

    private MJUserInfoBean userInfo;

    public MJUserInfoBean getUserInfo() {

        // The result is still null when nothing is stored, so callers must check it; a null cache
        // is re-read from storage on every call.
        if (userInfo == null) {
            userInfo = (MJUserInfoBean) PrefsUtils.getSerializable(App.context, "MjUserInfoBean");
        }

        return userInfo;
    }

    public void setUserInfo(MJUserInfoBean userInfo) {
        PrefsUtils.putSerializable("MjUserInfoBean", userInfo);
        // An empty id clears the GrowingIO user id, just as a null user does.
        if (userInfo != null && !userInfo.getMjUserId().isEmpty()) {
            GrowingIO.getInstance().setUserId(userInfo.getMjUserId());
        } else {
            GrowingIO.getInstance().clearUserId();
        }

        this.userInfo = userInfo;
    }
}
