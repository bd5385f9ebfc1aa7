/*
 * Fetches the invite code by posting a JSON body to the server. The response text is parsed into a
 * single string, and the outcome is reported through InviteCodeCallback. Both a network failure
 * and a parse failure end in callback.onFailure, so the caller always gets exactly one of success
 * or failure per response.
 */
package com.nordania.carrepair.module.invitecode;

import com.nordania.carrepair.callback.ErrorCallback;
import com.nordania.carrepair.callback.ResultCallback;
import com.nordania.carrepair.config.ApiUrls;
import com.nordania.carrepair.util.ApiClient;
import com.nordania.carrepair.util.JsonRequestBuilder;
import com.nordania.carrepair.util.ResponseParser;

public class InviteCodeModel implements InviteCodeContract.InviteCodeModelContract {

    @Override
    public void fetchInviteCode(InviteCodeContract.InviteCodeCallback callback) {
        String url = ApiUrls.baseUrl + "ycyj/user/queryInviteCode";
        // The request body comes from buildStatusRequest; no code-specific parameters are sent.
        String params = JsonRequestBuilder.buildStatusRequest();
        ApiClient.postJson(url, params, new ErrorCallback() {
            @Override
            public void onMessage(String response) {
                // The raw response is handed to ResponseParser, which decides between success and
                // failure. Only its data string or its exception is forwarded on.
                ResponseParser.parseStringData(response, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(String errorMsg, Exception e) {
                        callback.onFailure(e);
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }
        });
    }
}
