/*
 * Sends an add-integral request built from a type, a VIN and a part number. Transport failures go
 * to the callback's onFailure unchanged, so the caller sees the same exception the network layer
 * raised.
 */
package com.nordania.carrepair.module.personalcenter.model;

import com.nordania.carrepair.callback.ErrorCallback;
import com.nordania.carrepair.config.ApiUrls;
import com.nordania.carrepair.module.personalcenter.contract.PersonalCenterApi;
import com.nordania.carrepair.util.ApiClient;
import com.nordania.carrepair.util.JsonRequestBuilder;

/**
 * @typeName：IntegralAdderImpl
 * @describe ：添加积分记录
 */
public class IntegralAdderImpl implements PersonalCenterApi.IntegralAdder {

    @Override
    public void addIntegral(String type, String vinCode, String partNumber, PersonalCenterApi.ResultCallback callback) {
        // The path is appended to ApiUrls.baseUrl. type, vinCode and partNumber are sent in that
        // order through buildTypedPartQuery.
        ApiClient.postJson(ApiUrls.baseUrl + "product/ycyj/integral/addIntegralByType",
                JsonRequestBuilder.buildTypedPartQuery(type, vinCode, partNumber),new ErrorCallback() {
                    @Override
                    public void onMessage(String result) {

                    }

                    @Override
                    public void onFailure(Exception e) {
                        callback.onFailure(e);
                    }
                });

    }
}
