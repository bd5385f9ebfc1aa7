/*
 * Wraps Android SharedPreferences for the app's small persisted values: booleans and strings go in
 * one preference file, and whole objects go in a second file. Writes use apply, which updates the
 * in-memory copy at once and saves to disk later, so a read straight after a write already sees
 * the new value. Objects pass through Java serialization and Base64 so that they fit in a string
 * entry. putSerializable reaches the file through the static App.context, while getSerializable
 * uses the Context the caller passes in.
 */
package com.nordania.carrepair.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.nordania.carrepair.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * prefs保存工具
 */
public class PrefsUtils {

    /**
     * Every method here except getSerializable and putSerializable reads or writes this one
     * preference file, so a key used by saveString is also visible to getBoolean or
     * getPrefString.
     */
    public static final String AI_MJ_PREF_NAME = "ai_mj"; //保存配置
    public static final String AFTER_INSTALL_GUIDE_PREFIX = "afterInstallShowGuide_"; //安装后是否显示引导页
    public static final String LOGIN_PHONE_KEY = "login_phone_number"; //登录手机号
    /**
     * Second preference file, used only by getSerializable and putSerializable.
     */
    public static final String USER_INFO_PREF_NAME = "MjUserInfoBean"; //序列化对象存储
    private static final String AI_MJ_BEAN_KEY = "ai_mj_bean"; //AIMJ存储key


    /**
     * Takes the value before the key; in getBoolean, a key that was never saved reads back as
     * false.
     */
    public static void saveBoolean(Context context, boolean isShow, String guideFlag) {
        SharedPreferences prefs = context.getSharedPreferences(AI_MJ_PREF_NAME, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(guideFlag, isShow).apply();
    }

    public static boolean getBoolean(Context context, String guideFlag) {
        SharedPreferences prefs = context.getSharedPreferences(AI_MJ_PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(guideFlag, false);
    }

    /**
     * 存储登录手机号码
     *
     * @param context
     * @param phoneNumber
     */
    public static void saveLoginPhone(Context context, String phoneNumber) {
        SharedPreferences prefs = context.getSharedPreferences(AI_MJ_PREF_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(LOGIN_PHONE_KEY, phoneNumber).apply();
    }

    /**
     * 获取登录手机号
     *
     * @param context
     * @return
     */
    public static String getLoginPhone(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AI_MJ_PREF_NAME, Context.MODE_PRIVATE);
        // Returns an empty string, not null, when no phone number has been saved.
        return prefs.getString(LOGIN_PHONE_KEY, "");
    }

    /**
     * 从sp中读取SerializableObj
     */

    public static Object getSerializable(Context context, String key) {
        Object ret = null;
        try {
            SharedPreferences prefs = context.getSharedPreferences(USER_INFO_PREF_NAME, Context.MODE_PRIVATE);
            String objectBase64 = prefs.getString(key, "");
            // A missing key and an empty stored string both return null here, before any decoding.
            if (TextUtils.isEmpty(objectBase64)) {
                return null;
            }
            byte[] base64Bytes = Base64.decode(objectBase64.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            // Any failure in Base64 decoding or deserialization is caught below, printed and
            // turned into null, so callers cannot tell a corrupt entry from a missing one.
            ret = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * 存储Serializable对象
     *
     * @param key
     * @param obj
     */
    public static void putSerializable(String key, Object obj) {
        // Passing null deletes the entry, so a later getSerializable for this key returns null.
        if (obj == null) {
            App.context.getSharedPreferences(USER_INFO_PREF_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
            return;
        }
        if (!(obj instanceof Parcelable) && !(obj instanceof Serializable)) {
            // The old entry is removed before throwing, so a rejected call never leaves an older
            // object under this key.
            App.context.getSharedPreferences(USER_INFO_PREF_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
            throw new IllegalArgumentException("the obj must implement Serializble");
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            // Base64.DEFAULT output can contain line breaks; the decode in getSerializable uses
            // the same flag and accepts them.
            String objectBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            App.context
                    .getSharedPreferences(USER_INFO_PREF_NAME, Context.MODE_PRIVATE)
                    .edit().putString(key, objectBase64).apply();
        } catch (IOException e) {
            // On a write error the key is cleared rather than left holding the previous object.
            App.context.getSharedPreferences(USER_INFO_PREF_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
            e.printStackTrace();
        }
    }

    /**
     * 保存到prefs
     */
    public static void saveString(Context context, String k, String v) {
        SharedPreferences prefs = context.getSharedPreferences(AI_MJ_PREF_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(k, v).apply();
    }

    /**
     * 获取到
     */
    public static String getString(Context context, String k) {
        SharedPreferences prefs = context.getSharedPreferences(AI_MJ_PREF_NAME, Context.MODE_PRIVATE);
        // Missing keys read back as an empty string, not null.
        return prefs.getString(k, "");
    }

    /**
     * Same effect as saveString, but the value comes before the key; swapping the two arguments at
     * a call site stores the data under the wrong key.
     */
    public static void saveStringSwapped(Context context, String v, String k) {
        SharedPreferences prefs = context.getSharedPreferences(AI_MJ_PREF_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(k, v).apply();
    }


    /**
     * Reads the same file with the same empty-string default as getString, so both return
     * identical results for the same key.
     */
    public static String getPrefString(Context context, String key) {
        final SharedPreferences prefs = context
                .getSharedPreferences(AI_MJ_PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }
}
