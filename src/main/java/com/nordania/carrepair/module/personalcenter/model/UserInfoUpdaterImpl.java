/*
 * Saves the edited profile fields by posting the body from buildUserProfile to the updatecjUser
 * endpoint. The reply is read with org.json: code "0000" means saved, and the callback gets the
 * Integer 1. Any other code yields a failure carrying the server's toastMessage or a generic
 * save-failed text. Empty replies and unparsable JSON also end in onFailure, and transport errors
 * pass through unchanged.
 */
package com.nordania.carrepair.module.personalcenter.model;

import android.text.TextUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.nordania.carrepair.callback.ErrorCallback;
import com.nordania.carrepair.config.ApiUrls;
import com.nordania.carrepair.module.personalcenter.contract.PersonalCenterApi;
import com.nordania.carrepair.util.ApiClient;
import com.nordania.carrepair.util.JsonRequestBuilder;

/**
 * @typeName：UserInfoUpdaterImpl
 * @describe ：更新用户信息
 */
public class UserInfoUpdaterImpl implements PersonalCenterApi.UserInfoUpdater {

    @Override
    public void updateUserInfo(Date birthday, String cityName, String provinceName, long provinceId, int sex, String job, final PersonalCenterApi.ResultCallback callback) {

        ApiClient.postJson(ApiUrls.baseUrl + "oauth/user/toc/updatecjUser",
                JsonRequestBuilder.buildUserProfile(birthday, cityName, provinceName, provinceId, sex, job),
                new ErrorCallback() {
                    @Override
                    public void onMessage(String result) {
                        if(TextUtils.isEmpty(result)){
                            callback.onFailure(new Exception("数据为空！"));
                            return;
                        }

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            // Success is tested first and returns early, so the failure report
                            // below runs for every other code, including an absent one, since
                            // optString then gives an empty string.
                            if( "0000".equals(jsonObject.optString("code")) ) {
                                callback.onSuccess(1);
                                return;
                            }

                            callback.onFailure(new Exception(
                                    TextUtils.isEmpty(jsonObject.optString("toastMessage")) ?
                                            "数据保存失败！" : jsonObject.optString("toastMessage")));
                        } catch (JSONException e) {
                            // Only the JSONObject constructor can throw here; a malformed body is
                            // reported with a fixed parse-exception message after the stack trace
                            // is printed.
                            e.printStackTrace();
                            callback.onFailure(new Exception("数据解析异常！"));
                        }

                    }

                    @Override
                    public void onFailure(Exception e) {
                        callback.onFailure(e);
                    }
                });

    }
}
