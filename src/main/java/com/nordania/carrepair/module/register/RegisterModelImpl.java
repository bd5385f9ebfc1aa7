/*
 * Performs the two HTTP calls behind registration and turns their outcomes into contract
 * callbacks. Each request goes through ApiClient with an ErrorCallback. A received body is handed
 * to a ResponseParser method, whose success and failure paths map onto the matching contract
 * callback, and the failure reported by ApiClient goes straight to onError. Nothing is stored
 * here; the caller's callback receives the result.
 */
package com.nordania.carrepair.module.register;

import android.net.Uri;

import com.nordania.carrepair.callback.ErrorCallback;
import com.nordania.carrepair.callback.ResultCallback;
import com.nordania.carrepair.config.ApiUrls;
import com.nordania.carrepair.model.ResultModel;
import com.nordania.carrepair.model.login.MJUserInfoBean;
import com.nordania.carrepair.util.ApiClient;
import com.nordania.carrepair.util.JsonRequestBuilder;
import com.nordania.carrepair.util.ResponseParser;

/**
 * 注册模块的 Model 实现。
 * 负责注册流程所需的网络请求与响应数据解析。
 */
public class RegisterModelImpl implements RegisterContract.RegisterModel {

    /**
     * 发送短信
     */
    @Override
    public void requestSmsCode(String phoneNum, RegisterContract.SmsCodeCallback callback) {
        // The phone number is appended as an encoded query parameter; the caller passes the
        // trimmed field text.
        String url = ApiUrls.baseUrl + "oauth/sendSmsCode?phoneNum=" + Uri.encode(phoneNum);

        // GET request: onMessage receives the response body, and onFailure receives the error that
        // ApiClient reports.
        ApiClient.get(url, new ErrorCallback() {
            @Override
            public void onMessage(String response) {
                ResponseParser.parseResultModel(response, new ResultCallback<ResultModel>() {
                    @Override
                    public void onSuccess(ResultModel result) {
                        // The parsed ResultModel is not passed on; success only means the parser
                        // accepted the response.
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(String errorCode, Exception e) {
                        // The parser's error code is dropped; only the exception reaches the
                        // presenter, and the activity shows its message in a toast.
                        callback.onError(e);
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 注册
     */
    @Override
    public void registerUser(String phoneNum, String verificationCode, String nickname, RegisterContract.RegisterCallback callback) {
        // POST to the registration path with a JSON body from JsonRequestBuilder.
        String url = ApiUrls.baseUrl + "ycyj/user/registering";
        // The body is built from the three values as given.
        ApiClient.postJson(url, JsonRequestBuilder.buildRegisterRequest(phoneNum, verificationCode, nickname), new ErrorCallback() {
            @Override
            public void onMessage(String response) {
                ResponseParser.parseUserInfo(response, new ResultCallback<MJUserInfoBean>() {
                    @Override
                    public void onSuccess(MJUserInfoBean result) {
                        // The parsed user info is passed up unchanged for the presenter to store.
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(String errorCode, Exception e) {
                        callback.onError(e);
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                // Network errors share onError with parse failures, so the presenter cannot tell
                // the two apart.
                callback.onError(e);
            }
        });
    }
}
