/*
 * Fetches the person's KPI information with a base request that carries no extra parameters, and
 * parses the reply into a PersonalKpiInfoBean. Empty replies, failed parses and codes other than
 * "0000" become onFailure with a message. A good reply is handed to onSuccess as the bean, and
 * transport errors pass through unchanged.
 */
package com.nordania.carrepair.module.personalcenter.model;

import android.text.TextUtils;

import com.nordania.carrepair.callback.ErrorCallback;
import com.nordania.carrepair.config.ApiUrls;
import com.nordania.carrepair.module.personalcenter.contract.PersonalCenterApi;
import com.nordania.carrepair.module.personalcenter.bean.PersonalKpiInfoBean;
import com.nordania.carrepair.util.ApiClient;
import com.nordania.carrepair.util.GsonUtils;
import com.nordania.carrepair.util.JsonRequestBuilder;

/**
 * @typeName：PersonInfoQuerierImpl
 * @describe ：获取个人信息
 */
public class PersonInfoQuerierImpl implements PersonalCenterApi.PersonInfoQuerier {

    @Override
    public void queryPersonInfo(final PersonalCenterApi.ResultCallback callback) {

        ApiClient.postJson(ApiUrls.baseUrl + "product/ycyj/person/queryPersonInfo",
                JsonRequestBuilder.buildBaseRequest(), new ErrorCallback() {
                    @Override
                    public void onMessage(String result) {
                        // Checked before parsing, so Gson never sees empty text.
                        if (TextUtils.isEmpty(result)) {
                            callback.onFailure(new Exception("数据为空！"));
                            return;
                        }
                        PersonalKpiInfoBean personInfoBean = GsonUtils.fromJsonClass(result, PersonalKpiInfoBean.class);
                        if (personInfoBean == null) {
                            callback.onFailure(new Exception("数据解析失败！"));
                            return;
                        }

                        // The server's toastMessage is preferred as the failure message. For
                        // example, code "1001" with toastMessage "x" gives "x", while an empty
                        // toastMessage gives the generic text.
                        if (!personInfoBean.getCode().equals("0000")) {
                            callback.onFailure(new Exception(
                                    TextUtils.isEmpty(personInfoBean.getToastMessage()) ?
                                            "数据获取失败！" : personInfoBean.getToastMessage()));
                            return;
                        }

                        callback.onSuccess(personInfoBean);

                    }

                    @Override
                    public void onFailure(Exception e) {
                        callback.onFailure(e);
                    }
                });

    }
}
