package com.nordania.carrepair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.nordania.carrepair.model.login.AppVersionUpdateBean;
import com.nordania.carrepair.store.SobotChatHelper;
import com.nordania.carrepair.util.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Lets JS open the native screens and hears their results.
 */
public class ActivityModule extends ReactContextBaseJavaModule implements ActivityEventListener {
    private final SparseArray<Callback> pending = new SparseArray<>();
    private int nextRequestCode = 100;

    public ActivityModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return "ActivityModule";
    }

    /**
     * Opens the screen named by its class under com.nordania.carrepair.module (e.g.
     * "set.SetActivity") with the extras of the JSON object (an object value is the update offer,
     * extra "bean"); the callback gets the result code and the result's extras as JSON.
     */
    @ReactMethod
    public void startActivity(String screen, String extrasJson, Callback callback) throws Exception {
        Activity activity = getCurrentActivity();
        Intent intent = new Intent(activity, Class.forName("com.nordania.carrepair.module." + screen));
        JSONObject extras = new JSONObject(extrasJson == null || extrasJson.isEmpty() ? "{}" : extrasJson);
        for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = extras.get(key);
            if (value instanceof JSONObject) {
                intent.putExtra(key, GsonUtils.fromJsonClass(value.toString(), AppVersionUpdateBean.class));
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else {
                intent.putExtra(key, String.valueOf(value));
            }
        }
        int requestCode = nextRequestCode++;
        pending.put(requestCode, callback);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the customer-service chat for the stored user, with the remark when there is one.
     */
    @ReactMethod
    public void startChat(String remark) {
        SobotChatHelper helper = SobotChatHelper.getInstance(getCurrentActivity());
        if (remark == null || remark.isEmpty()) {
            helper.startChat();
        } else {
            helper.startChatWithRemark(remark);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Callback callback = pending.get(requestCode);
        if (callback == null) {
            return;
        }
        pending.remove(requestCode);
        JSONObject result = new JSONObject();
        Bundle extras = data == null ? null : data.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                try {
                    result.put(key, JSONObject.wrap(extras.get(key)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        callback.invoke(resultCode, result.toString());
    }

    @Override
    public void onNewIntent(Intent intent) {
    }
}
