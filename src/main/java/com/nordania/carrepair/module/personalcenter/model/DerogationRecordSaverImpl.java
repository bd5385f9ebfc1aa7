/*
 * Posts a new derogation record to the saveDerogationRecord endpoint; buildDerogationReport builds
 * it from the amount, the VIN, both OE numbers and the remarks in that order. Transport errors
 * reach the callback through onFailure, passed on as the network layer produced them.
 */
package com.nordania.carrepair.module.personalcenter.model;

import com.nordania.carrepair.callback.ErrorCallback;
import com.nordania.carrepair.config.ApiUrls;
import com.nordania.carrepair.module.personalcenter.contract.PersonalCenterApi;
import com.nordania.carrepair.util.ApiClient;
import com.nordania.carrepair.util.JsonRequestBuilder;

/**
 * @typeName：DerogationRecordSaverImpl
 * @describe ：添加抵扣记录
 */
public class DerogationRecordSaverImpl implements PersonalCenterApi.DerogationRecordSaver {

    @Override
    public void save(double derogationAmount, String vin, String falseOe, String trueOe, String remarks, PersonalCenterApi.ResultCallback callback) {
        ApiClient.postJson(ApiUrls.baseUrl + "product/ycyj/derogation/saveDerogationRecord",
                JsonRequestBuilder.buildDerogationReport(derogationAmount, vin, falseOe, trueOe, remarks), new ErrorCallback() {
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
