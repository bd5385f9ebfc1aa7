/*
 * Builds the JSON request bodies for the app's server calls and flattens one nested word result
 * into text. Most builders start from buildBaseObject, which stamps the product code, a
 * transaction type, the SdkConfig keys, the logged-in user's UUID and business id, a local
 * timestamp and the app version. Each builder then adds its own fields and returns the serialized
 * text. Several builders also read the current vehicle from VehicleCache and the phone number from
 * UserInfoHolder, so a missing vehicle or user cuts those bodies short. Each public method catches
 * its exceptions, prints the trace and returns whatever fields were set by then.
 */
package com.nordania.carrepair.util;

import android.text.TextUtils;

import com.nordania.carrepair.App;
import com.nordania.carrepair.config.SdkConfig;
import com.nordania.carrepair.module.vehicle.cache.VehicleCache;
import com.nordania.carrepair.store.UserInfoHolder;
import com.mj.library.util.AppUtils;
import com.mj.library.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Every method is static and reads the shared singletons (UserInfoHolder, SdkConfig, VehicleCache,
 * App.context) at call time, so two calls can differ if the login or the selected vehicle changes
 * in between.
 */
public class JsonRequestBuilder {

    /**
     * Sent as productCode both by buildBaseObject and by buildBusinessIdRequest, which does not
     * use the base object.
     */
    public static final String PRODUCT_CODE = "MFA01";

    // 获取基础信息
    private static JSONObject buildBaseObject(String transactionType) {
        // The object is filled field by field inside one try, so if a later step throws, it still
        // comes back with the keys put before that step.
        JSONObject jsonObject = new JSONObject();
        try {
            // Missing user info, or an empty business id or UUID, yields an empty string rather
            // than an absent key, so the two keys are sent even for a user who is not logged in.
            String businessId = (UserInfoHolder.getInstance().getUserInfo() != null && !TextUtils.isEmpty(UserInfoHolder.getInstance().getUserInfo().getBusinessId())) ?
                    UserInfoHolder.getInstance().getUserInfo().getBusinessId() : "";

            String uuid = (UserInfoHolder.getInstance().getUserInfo() != null && UserInfoHolder.getInstance().getUserInfo().getContent() != null && !TextUtils.isEmpty(UserInfoHolder.getInstance().getUserInfo().getContent().getUuid())) ?
                    UserInfoHolder.getInstance().getUserInfo().getContent().getUuid() : "";

            jsonObject.put("productCode", PRODUCT_CODE);
            // A null or empty transaction type becomes an empty string; most builders pass one,
            // and only the SDK_ and OCR_ builders set a code.
            jsonObject.put("TransactionType", TextUtils.isEmpty(transactionType) ? "" : transactionType);
            jsonObject.put("Trankey", TextUtils.isEmpty(SdkConfig.getInstance().getSpecialKey()) ? "" : SdkConfig.getInstance().getSpecialKey());
            jsonObject.put("StandardQueryID", TextUtils.isEmpty(SdkConfig.getInstance().getKey()) ? "" : SdkConfig.getInstance().getKey());
            jsonObject.put("UUID", uuid);
            jsonObject.put("BusinessID", businessId);
            // The formatted time's space is swapped for T, so a yyyy-MM-dd HH:mm:ss string becomes
            // yyyy-MM-ddTHH:mm:ss, with no zone offset.
            jsonObject.put("QueryTime", TimeUtils.getCurrentTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).replace(" ", "T"));
            jsonObject.put("version", AppUtils.getAppVersionName(App.context));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Carries only the base fields with an empty TransactionType; buildHeartbeatRequest,
     * buildStatusRequest, buildSessionRequest, buildSyncRequest, buildLogoutRequest and
     * buildEmptyRequest produce the same body.
     */
    public static String buildBaseRequest() {
        return buildBaseObject("").toString();
    }

    public static String buildBusinessIdRequest() {
        // Holds only productCode and BusinessID, without the keys, UUID, time or version from
        // buildBaseObject; a missing user gives an empty BusinessID.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("productCode", PRODUCT_CODE);
            String businessId = (UserInfoHolder.getInstance().getUserInfo() != null && !TextUtils.isEmpty(UserInfoHolder.getInstance().getUserInfo().getBusinessId())) ?
                    UserInfoHolder.getInstance().getUserInfo().getBusinessId() : "";
            jsonObject.put("BusinessID", businessId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String buildPartListQuery(String vinCode, String partList, int onlineTimeOut) {
        JSONObject jsonObject = buildBaseObject("");
        try {
            // vinCode is sent as given here, unlike buildVinQuery, which uppercases it; partList
            // is put as a plain string, not as a JSON array.
            jsonObject.put("vinCode", vinCode);
            jsonObject.put("partList", partList);
            jsonObject.put("onlineTimeOut", onlineTimeOut);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String buildVinQuery(String vinCode) {
        JSONObject jsonObject = buildBaseObject("");
        try {
            // Uppercased with the default locale before sending; a null vinCode throws inside the
            // try, so the result is the base body without vinCode.
            jsonObject.put("vinCode", vinCode.toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    public static String buildVinUserQuery(String vin) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The empty object above is only a fallback, because buildBaseObject catches its own
            // exceptions and is assigned at once. If the user info is null, getPhoneNumber throws
            // after vin is put, and the body goes out with vin but without User.
            jsonObject = buildBaseObject("SDK_001");
            jsonObject.put("vin", vin);
            jsonObject.put("User", UserInfoHolder.getInstance().getUserInfo().getPhoneNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String buildConfigQuery(String configName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = buildBaseObject("");
            jsonObject.put("configName", configName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String buildBodyQuery(String selections, boolean chassis) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = buildBaseObject("SDK_006");
            // mode is added only for chassis queries; otherwise the key is absent rather than
            // empty.
            if (chassis) {
                jsonObject.put("mode", "底盘件");
            }
            // Each VehicleCache read below assumes a selected vehicle; with none, the first read
            // throws and the body holds only the base fields, plus mode when set.
            jsonObject.put("body", VehicleCache.getInstance().getVehicleBean().getBody());
            jsonObject.put("User", UserInfoHolder.getInstance().getUserInfo().getPhoneNumber());
            jsonObject.put("context", SdkConfig.getInstance().getToken());
            jsonObject.put("VinCode", VehicleCache.getInstance().getVehicleBean().getVinCode());
            jsonObject.put("brand", VehicleCache.getInstance().getVehicleBean().getBrand());
            // buildSelections throws on a non-numeric entry or a null string; the catch then
            // leaves out selections and optionCode but keeps the fields put before them.
            jsonObject.put("selections", buildSelections(selections));
            jsonObject.put("optionCode", VehicleCache.getInstance().getVehicleBean().getOptionCode());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public static String buildKeyQuery(String key, int queryMode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = buildBaseObject("SDK_008");
            // vinCode is sent only when the cached vehicle has a non-empty VIN, while optionCode,
            // key and the two fixed flags are put regardless of the VIN.
            if (!TextUtils.isEmpty(VehicleCache.getInstance().getVehicleBean().getVinCode()) && !VehicleCache.getInstance().getVehicleBean().getVinCode().equals("")) {
                jsonObject.put("vinCode", VehicleCache.getInstance().getVehicleBean().getVinCode());
            }
            jsonObject.put("optionCode", VehicleCache.getInstance().getVehicleBean().getOptionCode());
            jsonObject.put("key", key);
            jsonObject.put("secondQuery", true);
            jsonObject.put("parentChild", false);
            // Maps 1, 2 and 3 to the manual-input, voice and first-letter labels; any other mode
            // leaves QueryMode out.
            switch (queryMode) {
                case 1:
                    jsonObject.put("QueryMode", "手动输入");
                    break;
                case 2:
                    jsonObject.put("QueryMode", "语音");
                    break;
                case 3:
                    jsonObject.put("QueryMode", "首字母");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String buildImageUpload(String source, String firstLevelId, String secondLevelId, String imageName, String imagePrePath) {
        JSONObject jsonObject = new JSONObject();
        try {
            // imageName, source and the two level ids come from the caller, and the VIN and option
            // code come from VehicleCache; a missing vehicle leaves only the base fields.
            jsonObject = buildBaseObject("SDK_004");
            jsonObject.put("vinCode", VehicleCache.getInstance().getVehicleBean().getVinCode());
            jsonObject.put("optionCode", VehicleCache.getInstance().getVehicleBean().getOptionCode());
            jsonObject.put("imageName", imageName);
            jsonObject.put("User", UserInfoHolder.getInstance().getUserInfo().getPhoneNumber());
            jsonObject.put("source", source);
            jsonObject.put("firstLevelId", firstLevelId);
            jsonObject.put("secondLevelId", secondLevelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // org.json on Android writes each / as \/; the replace restores plain slashes, for example
        // in imageName or source, before the text is sent.
        return jsonObject.toString().replace("\\/", "/");
    }

    /**
     * Concatenates the first candidate word of each segment:
     * {"ws":[{"cw":[{"w":"ab"}]},{"cw":[{"w":"c"}]}]} gives "abc". Invalid JSON or a missing ws
     * returns an empty string, and a failure midway returns the words gathered up to that segment.
     */
    public static String parseSearchWords(String inputStr) {
        StringBuilder resultStr = new StringBuilder();
        try {
            JSONTokener jsonTokener = new JSONTokener(inputStr);
            JSONObject jsonObject = new JSONObject(jsonTokener);
            JSONArray jsonArray = jsonObject.getJSONArray("ws");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Only cw[0] is read, so alternative candidates are ignored; an empty cw array
                // throws and stops the loop.
                resultStr.append(jsonArray.getJSONObject(i).getJSONArray("cw")
                        .getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultStr.toString();
    }

    /**
     * Splits on commas, maps each number to a letter and wraps it as a part entry: "1,3" gives
     * [{"part_name":"a","positions":[]},{"part_name":"c","positions":[]}]. It has no catch, so any
     * error reaches buildBodyQuery.
     */
    private static JSONArray buildSelections(String selectionStr) {
        JSONArray results = new JSONArray();
        String[] selections = selectionStr.split(",");
        for (String selection : selections) {
            results.put(buildPartEntry(toSelectionLetter(selection)));
        }
        return results;
    }

    private static String toSelectionLetter(String selection) {
        // Integer.parseInt does not trim, so "1, 2" fails on " 2" with NumberFormatException, as
        // does the empty middle entry of "1,,2".
        int i = Integer.parseInt(selection);
        String result = "";
        // 1 to 21 map to a to u in order (1 to a, 21 to u); 0, negatives and numbers above 21 give
        // an empty part_name instead of an error.
        switch (i) {
            case 1:
                result = "a";
                break;
            case 2:
                result = "b";
                break;
            case 3:
                result = "c";
                break;
            case 4:
                result = "d";
                break;
            case 5:
                result = "e";
                break;
            case 6:
                result = "f";
                break;
            case 7:
                result = "g";
                break;
            case 8:
                result = "h";
                break;
            case 9:
                result = "i";
                break;
            case 10:
                result = "j";
                break;
            case 11:
                result = "k";
                break;
            case 12:
                result = "l";
                break;
            case 13:
                result = "m";
                break;
            case 14:
                result = "n";
                break;
            case 15:
                result = "o";
                break;
            case 16:
                result = "p";
                break;
            case 17:
                result = "q";
                break;
            case 18:
                result = "r";
                break;
            case 19:
                result = "s";
                break;
            case 20:
                result = "t";
                break;
            case 21:
                result = "u";
                break;
            default:
                break;
        }

        return result;
    }

    private static JSONObject buildPartEntry(String selection) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("part_name", selection);
            // positions is always an empty array; the entry names only the selected part.
            jsonObject.put("positions", new JSONArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static String buildVersionCheck(String version) {
        JSONObject jsonObject = buildBaseObject("");
        try {
            // Besides the base fields, reports the platform as the literal android, along with the
            // caller's version string and this app's package name.
            jsonObject.put("osVersion", "android");
            jsonObject.put("versionNumber", version);
            jsonObject.put("appName", App.context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String buildPartNumberQuery(String partNumber) {
        JSONObject jsonObject = buildBaseObject("");
        try {
            jsonObject.put("partNumber", partNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String buildPositionQuery(String firstLevelId, String secondLevelId, String vin, String optionCode, String prefix) {
        JSONObject jsonObject = buildBaseObject("");
        try {
            jsonObject.put("firstLevelId", firstLevelId);
            jsonObject.put("secondLevelId", secondLevelId);
            jsonObject.put("vin", vin);
            jsonObject.put("optionCode", optionCode);
            jsonObject.put("prefix", prefix);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String buildImageQuery(String source, String firstLevelId, String secondLevelId, String imageName, String imagePrePath) {
        // Unlike buildImageUpload, this keeps TransactionType empty, reads nothing from
        // VehicleCache and leaves slashes escaped as \/.
        JSONObject jsonObject = buildBaseObject("");
        try {
            jsonObject.put("imageName", imageName);
            jsonObject.put("imagePrePath", imagePrePath);
            jsonObject.put("firstLevelId", firstLevelId);
            jsonObject.put("secondLevelId", secondLevelId);
            jsonObject.put("source", source);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String buildUserQuery(String userId) {
        JSONObject jsonObject = buildBaseObject("");
        try {
            jsonObject.put("userId", userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String buildUserProfile(Date birthday, String cityName, String provinceName, long provinceId, int sex, String job) {
        JSONObject jsonObject = buildBaseObject("");
        try {
            // Z adds an offset such as +0800. A null birthday depends on TimeUtils.formatDate.
            jsonObject.put("birthday", TimeUtils.formatDate(birthday, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")));
            jsonObject.put("cityName", cityName);
            jsonObject.put("provinceName", provinceName);
            // provinceId and sex go out as JSON numbers and the other profile fields as strings;
            // org.json put with a null value drops that key.
            jsonObject.put("provinceId", provinceId);
            jsonObject.put("sex", sex);
            jsonObject.put("job", job);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * buildPageRequestByTime below sets the same two fields, so both produce the same body.
     */
    public static String buildPageRequest(String queryTime, int pageSize) {
        JSONObject jsonObject = buildBaseObject("");
        try {
            jsonObject.put("queryTime", queryTime);
            jsonObject.put("pageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String buildPageRequestByTime(String queryTime, int pageSize) {
        JSONObject jsonObject = buildBaseObject("");
        try {
            jsonObject.put("queryTime", queryTime);
            jsonObject.put("pageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String buildTypedPartQuery(String type, String vinCode, String partNumber) {
        JSONObject jsonObject = buildBaseObject("");
        try {
            jsonObject.put("type", type);
            jsonObject.put("vinCode", vinCode);
            jsonObject.put("partNumber", partNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String buildDerogationReport(double derogationAmount, String vin, String falseOe, String trueOe, String remarks) {
        JSONObject jsonObject = buildBaseObject("");
        try {
            // derogationAmount is a double; NaN or infinity makes put throw, and the body then
            // lacks every field after the base.
            jsonObject.put("derogationAmount", derogationAmount);
            jsonObject.put("vin", vin);
            jsonObject.put("falseOe", falseOe);
            jsonObject.put("trueOe", trueOe);
            jsonObject.put("remarks", remarks);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String buildMessagePage(int pageNo, int msgTypeId) {
        JSONObject jsonObject = buildBaseObject("");
        try {
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("msgTypeId", msgTypeId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String buildHeartbeatRequest() {
        return buildBaseObject("").toString();
    }

    public static String buildStatusRequest() {
        return buildBaseObject("").toString();
    }

    public static String buildTypeRequest(int type) {
        JSONObject jsonObject = buildBaseObject("");
        try {
            jsonObject.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String buildSessionRequest() {
        return buildBaseObject("").toString();
    }

    public static String buildRegionRequest(String province, String city, String district, String inviteCode, String roleId) {
        JSONObject jsonObject = buildBaseObject("");
        try {
            jsonObject.put("province", province);
            jsonObject.put("city", city);
            jsonObject.put("district", district);
            jsonObject.put("inviteCode", inviteCode);
            jsonObject.put("roleId", roleId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String buildRegisterRequest(String phoneNumber, String smsCode, String nickName) {
        JSONObject jsonObject = buildBaseObject("");
        try {
            // The SMS code goes out under the key verificationCode, and nickName goes out as
            // nickname.
            jsonObject.put("phoneNumber", phoneNumber);
            jsonObject.put("verificationCode", smsCode);
            jsonObject.put("nickname", nickName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String buildLoginRequest(String phoneNumber, String smsCode) {
        JSONObject jsonObject = buildBaseObject("");
        try {
            jsonObject.put("phoneNumber", phoneNumber);
            jsonObject.put("verificationCode", smsCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String buildSyncRequest() {
        return buildBaseObject("").toString();
    }

    public static String buildLogoutRequest() {
        return buildBaseObject("").toString();
    }

    public static String buildEmptyRequest() {
        return buildBaseObject("").toString();
    }

    public static String buildOcrRequest(String imageBase64) {
        JSONObject jsonObject = new JSONObject();
        try {
            // In the OCR_01 body, MjUserId and User are sent as empty strings and the image
            // travels inline as the caller's Base64 text, so the body grows with the image.
            jsonObject = buildBaseObject("OCR_01");
            jsonObject.put("MjUserId", "");
            jsonObject.put("User", "");
            jsonObject.put("Base64", imageBase64);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
