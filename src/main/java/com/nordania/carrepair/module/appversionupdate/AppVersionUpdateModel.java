/*
 * Asks the server whether a newer app version exists and reports the answer through
 * UpdateCallback, recording it in AppVersionHolder first. The request body is built from the
 * installed version name, and the response is parsed into an AppVersionUpdateBean before it is
 * judged.
 */
package com.nordania.carrepair.module.appversionupdate;

import com.mj.library.util.AppUtils;
import com.nordania.carrepair.App;
import com.nordania.carrepair.callback.ErrorCallback;
import com.nordania.carrepair.callback.ResultCallback;
import com.nordania.carrepair.config.ApiUrls;
import com.nordania.carrepair.model.login.AppVersionUpdateBean;
import com.nordania.carrepair.module.appversionupdate.AppVersionUpdateContract.UpdateCallback;
import com.nordania.carrepair.module.appversionupdate.AppVersionUpdateContract.UpdateModel;
import com.nordania.carrepair.store.AppVersionHolder;
import com.nordania.carrepair.util.ApiClient;
import com.nordania.carrepair.util.JsonRequestBuilder;
import com.nordania.carrepair.util.ResponseParser;

public class AppVersionUpdateModel implements UpdateModel {


    @Override
    public void requestUpdate(String merId, final UpdateCallback callback) {

        String url = ApiUrls.baseUrl+ "product/app/version/updateCheck";
        // The installed version name read from App.context is the value sent for the server to
        // compare against.
        String json = JsonRequestBuilder.buildVersionCheck(AppUtils.getAppVersionName(App.context));
        ApiClient.postJson(url, json, new ErrorCallback() {
            @Override
            public void onMessage(String s) {
                ResponseParser.parseAppVersion(s, new ResultCallback<AppVersionUpdateBean>() {
                    @Override
                    public void onSuccess(AppVersionUpdateBean updateBean) {
                        // forceUpdate 为 1 或 2 时表示有新版本
                        if (updateBean == null || updateBean.getData() == null ||
                                (updateBean.getData().getForceUpdate() != 1 && updateBean.getData().getForceUpdate() != 2)) {
                            // A null bean, null data or any forceUpdate other than 1 or 2 counts
                            // as no update: the holder is cleared and failure is reported with an
                            // "already the latest version" message. For example, forceUpdate 0
                            // lands here while 2 takes the success branch.
                            AppVersionHolder.getInstance().setAppVersionBean(null);
                            callback.onFailure(new Exception("已经是最新版本！"));

                        } else {
                            // The bean is stored before the callback, so the holder is already set
                            // when onSuccess runs.
                            AppVersionHolder.getInstance().setAppVersionBean(updateBean);
                            callback.onSuccess(updateBean);
                        }
                    }

                    @Override
                    public void onFailure(String msg, Exception e) {
                        // Parse failures pass on only the exception; msg is dropped.
                        callback.onFailure(e);
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                // Network errors, parse errors and "no update" all arrive at the same
                // callback.onFailure.
                callback.onFailure(e);
            }
        });


    }

}
