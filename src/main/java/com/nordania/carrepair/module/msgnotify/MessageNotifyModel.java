/*
 * Loads one page of messages of a given type by posting a JSON body to the server and parsing the
 * reply with Gson into MessageNotifyResultBean. The data part goes to onDataLoaded. An empty
 * reply, a failed parse or a network failure each end in onError, so every response produces one
 * callback.
 */
package com.nordania.carrepair.module.msgnotify;

import android.text.TextUtils;

import com.nordania.carrepair.callback.ErrorCallback;
import com.nordania.carrepair.config.ApiUrls;
import com.nordania.carrepair.model.messagenotify.MessageNotifyResultBean;
import com.nordania.carrepair.util.ApiClient;
import com.nordania.carrepair.util.GsonUtils;
import com.nordania.carrepair.util.JsonRequestBuilder;

public class MessageNotifyModel implements MessageNotifyContract.MessageModelContract {

    @Override
    public void fetchMessages(int page, int type, final MessageNotifyContract.MessageDataCallback callback) {
        String url = ApiUrls.baseUrl + "oauth/message/getMessage";
        String params = JsonRequestBuilder.buildMessagePage(page, type);
        ApiClient.postJson(url, params, new ErrorCallback() {
            @Override
            public void onMessage(String response) {
                // An empty or null response is reported as an error before any parsing is tried.
                if (TextUtils.isEmpty(response)) {
                    callback.onError(new Exception("数据为空"));
                    return;
                }
                MessageNotifyResultBean result = GsonUtils.fromJsonClass(response, MessageNotifyResultBean.class);
                // A null parse result is treated as a parse failure. Otherwise the data part is
                // passed on without further checks, so it may itself be null.
                if (result != null) {
                    callback.onDataLoaded(result.getData());
                } else {
                    callback.onError(new Exception("数据解析失败"));
                }
            }

            @Override
            public void onFailure(Exception e) {
                callback.onError(e);
            }
        });
    }
}
