/*
 * Loads a user's profile by posting the user id to the cjuser endpoint, reading the reply with
 * org.json instead of Gson. After the emptiness and code checks, it reads birthday, city, sex,
 * province, job and province id from the "data" object, using a default for each, and then reports
 * success with the Integer 1. Any JSONException raised while parsing becomes a single
 * parse-failure message.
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
 * @typeName：UserInfoLoaderImpl
 * @describe ：获取用户信息
 */
public class UserInfoLoaderImpl implements PersonalCenterApi.UserInfoLoader {
    @Override
    public void loadUserInfo(String userId, final PersonalCenterApi.ResultCallback callback) {

        ApiClient.postJson(ApiUrls.baseUrl + "oauth/user/toc/cjuser",
                JsonRequestBuilder.buildUserQuery(userId), new ErrorCallback() {
                    @Override
                    public void onMessage(String result) {
                        if(TextUtils.isEmpty(result)){
                            callback.onFailure(new Exception("数据为空！"));
                            return;
                        }

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            // optString returns an empty string when code is absent, so a reply
                            // without a code fails this check as well.
                            if(!"0000".equals(jsonObject.optString("code")) ) {
                                callback.onFailure(new Exception(
                                        TextUtils.isEmpty(jsonObject.optString("toastMessage")) ?
                                                "数据获取失败！" : jsonObject.optString("toastMessage")));
                                return;
                            }

                            // getJSONObject throws a JSONException when data is missing or is not
                            // an object, and the catch below handles it.
                            JSONObject data = jsonObject.getJSONObject("data");
                            if(data == null) {
                                callback.onFailure(new Exception("数据解析失败！"));
                                return;
                            }

                            // optLong yields 0 for a missing or non-numeric birthday, and 0 is
                            // taken as "no date," so date stays null. Otherwise the millisecond
                            // value becomes a Date; for example, 86400000 is one day after the
                            // epoch.
                            long birthday = data.optLong("birthday");
                            Date date = null;
                            if(birthday != 0) {
                                date = new Date(birthday);
                            }

                            String city = data.optString("cityName", "");
                            // Defaults mark missing fields: sex is -1, the text fields are empty
                            // strings and provinceId is 0.
                            int sex = data.optInt("sex", -1);
                            String province = data.optString("provinceName", "");
                            String profession = data.optString("job", "");
                            long provinceID = data.optLong("provinceId", 0);


                            callback.onSuccess(1);

                        } catch (JSONException e) {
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
