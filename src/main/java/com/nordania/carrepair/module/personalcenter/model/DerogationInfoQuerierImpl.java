/*
 * Requests one page of expenditure records and turns the reply into a ReduceDetailBean for the
 * caller. The posted ErrorCallback checks the reply in three steps (empty text, Gson parse result,
 * then the code field) and stops at the first check that fails. As a result, each reply produces
 * exactly one onFailure or one onSuccess, and transport errors are forwarded unchanged.
 */
package com.nordania.carrepair.module.personalcenter.model;

import android.text.TextUtils;

import com.nordania.carrepair.callback.ErrorCallback;
import com.nordania.carrepair.config.ApiUrls;
import com.nordania.carrepair.module.personalcenter.contract.PersonalCenterApi;
import com.nordania.carrepair.module.personalcenter.bean.ReduceDetailBean;
import com.nordania.carrepair.util.ApiClient;
import com.nordania.carrepair.util.GsonUtils;
import com.nordania.carrepair.util.JsonRequestBuilder;

/**
 * @typeName：DerogationInfoQuerierImpl
 * @describe ：获取支出记录
 */
public class DerogationInfoQuerierImpl implements PersonalCenterApi.DerogationInfoQuerier {
    @Override
    public void queryDerogationInfoList(String queryTime, int pageSize, final PersonalCenterApi.ResultCallback callback) {
        // The request is built from queryTime and pageSize, then posted to baseUrl plus this path.
        ApiClient.postJson(ApiUrls.baseUrl + "product/ycyj/derogation/getDerogationInfoList",
                JsonRequestBuilder.buildPageRequest(queryTime, pageSize), new ErrorCallback() {
                    @Override
                    public void onMessage(String result) {
                        // Checked before parsing, because an empty body cannot produce a bean.
                        if (TextUtils.isEmpty(result)) {
                            callback.onFailure(new Exception("数据为空！"));
                            return;
                        }
                        ReduceDetailBean reduceDetailBean = GsonUtils.fromJsonClass
                                (result, ReduceDetailBean.class);
                        if (reduceDetailBean == null) {
                            callback.onFailure(new Exception("数据解析失败！"));
                            return;
                        }

                        // Putting the constant first keeps a missing code from throwing. For
                        // example, "0001" and null both go to onFailure, carrying the server's
                        // toastMessage or the generic text when that message is empty.
                        if (!"0000".equals(reduceDetailBean.getCode())) {
                            callback.onFailure(new Exception(
                                    TextUtils.isEmpty(reduceDetailBean.getToastMessage()) ? "数据获取失败！" : reduceDetailBean.getToastMessage()));
                            return;
                        }

                        callback.onSuccess(reduceDetailBean);

                    }

                    @Override
                    public void onFailure(Exception e) {
                        callback.onFailure(e);
                    }
                });
    }
}
