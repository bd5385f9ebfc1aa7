package com.nordania.carrepair;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.nordania.carrepair.model.login.AppVersionUpdateBean;
import com.nordania.carrepair.module.appversionupdate.AppVersionUpdateActivity;
import com.nordania.carrepair.module.appversionupdate.AppVersionUpdateContract;
import com.nordania.carrepair.module.appversionupdate.AppVersionUpdatePresenter;
import com.nordania.carrepair.store.ApiServiceHolder;
import com.nordania.carrepair.store.SobotReceiverRegister;
import com.nordania.carrepair.store.SoftKeyboardWatcher;
import com.nordania.carrepair.view.AppUpdateDialog;

/**
 * The launcher: the React Native host activity whose JS component is the app's UI. It sends JS the
 * app-wide events (the visible window height as the soft keyboard opens and closes, the chat's
 * unread count), and on start asks the server for a newer version and offers it (forceUpdate 2:
 * the update screen cannot be left without updating).
 */
public class MainActivity extends ReactActivity implements AppVersionUpdateContract.UpdateView,
        AppUpdateDialog.UpdateListener<AppVersionUpdateBean> {
    private AppUpdateDialog updateDialog;
    private SoftKeyboardWatcher softKeyboardWatcher;

    @Override
    protected String getMainComponentName() {
        return "carrepair";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReactContext reactContext = getReactInstanceManager().getCurrentReactContext();
        ApiServiceHolder.getInstance().setApiService((eventName, params) ->
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params));
        softKeyboardWatcher = new SoftKeyboardWatcher(this);
        SobotReceiverRegister.getInstance(getApplicationContext()).registerUnreadReceiver(count -> {
            WritableMap data = Arguments.createMap();
            data.putInt("count", count);
            ApiServiceHolder.getInstance().getApiService().sendEvent("sobotUnreadCount", data);
        });
        new AppVersionUpdatePresenter(this).checkUpdate("");
    }

    @Override
    protected void onDestroy() {
        softKeyboardWatcher.unregisterListener();
        SobotReceiverRegister.getInstance(getApplicationContext()).unregisterUnreadReceiver();
        super.onDestroy();
    }

    @Override
    public void onSuccess(AppVersionUpdateBean bean) {
        runOnUiThread(() -> {
            updateDialog = new AppUpdateDialog(this, bean, this);
            updateDialog.show();
        });
    }

    @Override
    public void onFailure(Exception e) {
    }

    @Override
    public void onUpdateNow(AppVersionUpdateBean bean) {
        updateDialog.dismiss();
        boolean force = bean.getData().getForceUpdate() == 2;
        startActivity(new Intent(this, AppVersionUpdateActivity.class).putExtra("bean", bean)
                .putExtra("canBack", !force).putExtra("forceUpdate", force));
    }

    @Override
    public void onUpdateLater(AppVersionUpdateBean bean) {
        updateDialog.dismiss();
    }
}
