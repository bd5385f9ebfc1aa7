/*
 * Turns server reply text into typed results and reports them through a ResultCallback. Four
 * parsers map the body with GsonUtils into a ResultModel, treat code 0000 as success and pass any
 * other code, with the model's toast message, to onFailure. Empty input, a body with no code and
 * empty data each become failures with an empty code and a fixed or raw-text message.
 * parseAppVersion and parseOcrResult do not check the code.
 */
package com.nordania.carrepair.util;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nordania.carrepair.App;
import com.nordania.carrepair.R;
import com.nordania.carrepair.callback.ResultCallback;
import com.nordania.carrepair.model.ResultModel;
import com.nordania.carrepair.model.login.AppVersionUpdateBean;
import com.nordania.carrepair.model.login.MJUserInfoBean;
import com.nordania.carrepair.model.registeraddinfo.QueryRoleDicBean;
import com.nordania.carrepair.module.frocr.bean.OcrBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

    /**
     * 解析版本升级信息
     */
    public static void parseAppVersion(String responseJson, ResultCallback<AppVersionUpdateBean> resultCallback) {
        try {
            // Parsed with org.json first so that a body that is not JSON ends in the generic
            // data-error message; the object is kept only to read ResponseCodeDescription, which
            // optString gives as an empty string when absent.
            JSONObject jsonObject = new JSONObject(responseJson);
            AppVersionUpdateBean allUpdateBeans =  GsonUtils.fromJsonClass(responseJson,AppVersionUpdateBean.class);
            if (allUpdateBeans != null) {
                resultCallback.onSuccess(allUpdateBeans);
            } else {
                resultCallback.onFailure("",new Exception(jsonObject.optString("ResponseCodeDescription")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            resultCallback.onFailure("",new Exception(App.context.getString(R.string.string_repairs_data_error)));
        }
    }

    /**
     * 解析角色字典列表
     */
    public static void parseRoleDicList(String textStr, ResultCallback<List<QueryRoleDicBean>> callback) {
        if (TextUtils.isEmpty(textStr)) {
            callback.onFailure("",new Exception("数据为空！"));
            return;
        }
        // The TypeToken keeps the generic List<QueryRoleDicBean> type, so the data items become
        // beans rather than plain maps.
        ResultModel<List<QueryRoleDicBean>> resultModel = GsonUtils.fromJsonType(textStr, new TypeToken<ResultModel<List<QueryRoleDicBean>>>(){}.getType());

        // A body that Gson maps to null (such as "null") or that has no code was not a
        // ResultModel, so the raw text is passed on as the error message.
        if (resultModel == null || resultModel.getCode() == null) {
            callback.onFailure("",new Exception(textStr));
            return;
        }

        // 0000 is the only success code; for any other, the server's code and toast message go to
        // onFailure.
        if (resultModel.getCode().equals("0000")) {
            List<QueryRoleDicBean> beans = resultModel.getData();

            // A successful reply with a null or empty list still counts as a failure, with an
            // empty code.
            if (beans != null && beans.size() > 0) {
                callback.onSuccess(resultModel.getData());
            } else {
                callback.onFailure("",new Exception("Data数据为空！"));
            }
        } else {
            callback.onFailure(resultModel.getCode(),new Exception(resultModel.getToastMessage()));
        }
    }

    /**
     * Uses the raw ResultModel class, so data stays as Gson's default maps and lists, and only the
     * code decides success.
     */
    public static void parseResultModel(String textStr, ResultCallback<ResultModel> callback) {
        if (TextUtils.isEmpty(textStr)) {
            callback.onFailure("",new Exception("数据为空！"));
            return;
        }
        ResultModel resultModel;
        try {
            resultModel = GsonUtils.fromJsonClass(textStr,ResultModel.class);
        } catch (JsonSyntaxException e) {
            // ApiClient.get passes the body unchecked: a reply that is not JSON fails below like "null".
            resultModel = null;
        }

        if (resultModel == null || resultModel.getCode() == null) {
            callback.onFailure("",new Exception(textStr));
            return;
        }

        if (resultModel.getCode().equals("0000")) {
            callback.onSuccess(resultModel);
        } else {
            callback.onFailure(resultModel.getCode(),new Exception(resultModel.getToastMessage()));
        }
    }


    public static void parseStringData(String textStr, ResultCallback<String> callback) {
        if (TextUtils.isEmpty(textStr)) {
            callback.onFailure("",new Exception("数据为空！"));
            return;
        }

        ResultModel<String> resultModel = GsonUtils.fromJsonType(textStr, new TypeToken<ResultModel<String>>(){}.getType());

        if (resultModel == null || resultModel.getCode() == null) {
            callback.onFailure("",new Exception(textStr));
            return;
        }

        if (resultModel.getCode().equals("0000")) {
            // Data must be a non-empty string; an empty data string under code 0000 is reported as
            // a failure.
            if (!TextUtils.isEmpty(resultModel.getData())) {
                callback.onSuccess(resultModel.getData());
            } else {
                callback.onFailure("",new Exception("Data数据为空！"));
            }
        } else {
            callback.onFailure(resultModel.getCode(),new Exception(resultModel.getToastMessage()));
        }

    }


    public static void parseUserInfo(String textStr, ResultCallback<MJUserInfoBean> callback) {
        if (TextUtils.isEmpty(textStr)) {
            callback.onFailure("",new Exception("数据为空！"));
            return;
        }

        ResultModel<MJUserInfoBean> resultModel = GsonUtils.fromJsonType(textStr, new TypeToken<ResultModel<MJUserInfoBean>>(){}.getType());

        if (resultModel == null || resultModel.getCode() == null) {
            callback.onFailure("",new Exception(textStr));
            return;
        }

        if (resultModel.getCode().equals("0000")) {
            if (resultModel.getData() != null) {
                callback.onSuccess(resultModel.getData());
            } else {
                callback.onFailure("",new Exception("Data数据为空！"));
            }
        } else {
            callback.onFailure(resultModel.getCode(),new Exception(resultModel.getToastMessage()));
        }
    }

    public static void parseOcrResult(String textStr, ResultCallback<OcrBean> callback) {
        if (TextUtils.isEmpty(textStr)) {
            callback.onFailure("",new Exception("数据为空！"));
            return;
        }

        ResultModel<OcrBean> resultModel = GsonUtils.fromJsonType(textStr, new TypeToken<ResultModel<OcrBean>>(){}.getType());

        // With no code check, any reply whose data maps to a non-null OcrBean counts as success,
        // even under a non-0000 code, and every other case, including an error code with no data,
        // reports the same empty-data message.
        if (resultModel != null && resultModel.getData() != null) {
            callback.onSuccess(resultModel.getData());

        } else {
            callback.onFailure("",new Exception("Data数据为空！"));
        }
    }
    
}
