/*
 * Requests one page of integral records, keyed by a time cursor and a page size, and parses the
 * reply into a ScoreDetailBean. The reply goes through the same checks as the expenditure query
 * (empty text, parse result, then code equal to "0000") before onSuccess receives the bean.
 */
package com.nordania.carrepair.module.personalcenter.model;

import com.nordania.carrepair.callback.ErrorCallback;
import com.nordania.carrepair.config.ApiUrls;
import com.nordania.carrepair.module.personalcenter.contract.PersonalCenterApi;
import com.nordania.carrepair.module.personalcenter.bean.ScoreDetailBean;
import com.nordania.carrepair.util.ApiClient;
import com.nordania.carrepair.util.GsonUtils;
import com.nordania.carrepair.util.JsonRequestBuilder;

/**
 * @typeName：IntegralInfoQuerierImpl
 * @describe ：查询积分明细信息
 */
public class IntegralInfoQuerierImpl implements PersonalCenterApi.IntegralInfoQuerier {

    @Override
    public void queryIntegralInfoList(String queryTime, int pageSize, final PersonalCenterApi.ResultCallback callback) {
        ApiClient.postJson(ApiUrls.baseUrl + "product/ycyj/integral/getIntegralinfoList",
                JsonRequestBuilder.buildPageRequestByTime(queryTime, pageSize), new ErrorCallback() {
                    @Override
                    public void onMessage(String result) {
                        // Performs the same emptiness test as TextUtils.isEmpty, written out with
                        // plain String calls.
                        if (result == null || result.isEmpty()) {
                            callback.onFailure(new Exception("result is empty"));
                            return;
                        }

                        ScoreDetailBean scoreDetailBean = GsonUtils.fromJsonClass(result, ScoreDetailBean.class);
                        if (scoreDetailBean == null) {
                            callback.onFailure(new Exception("数据解析失败！"));
                            return;
                        }

                        // Unlike the other queries, there is no fallback text here, so the
                        // exception message is whatever toastMessage holds, null included.
                        if (!"0000".equals(scoreDetailBean.getCode())) {
                            callback.onFailure(new Exception(scoreDetailBean.getToastMessage()));
                            return;
                        }

                        callback.onSuccess(scoreDetailBean);

                    }

                    @Override
                    public void onFailure(Exception e) {
                        // This path tolerates a null callback, whereas the onMessage paths above
                        // call it directly.
                        if (callback != null)
                            callback.onFailure(e);
                    }
                });


    }
}
