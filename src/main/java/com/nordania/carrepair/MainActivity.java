package com.nordania.carrepair;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.nordania.carrepair.model.login.AppVersionUpdateBean;
import com.nordania.carrepair.module.appversionupdate.AppVersionUpdateActivity;
import com.nordania.carrepair.module.appversionupdate.AppVersionUpdateContract;
import com.nordania.carrepair.module.appversionupdate.AppVersionUpdatePresenter;
import com.nordania.carrepair.view.AppUpdateDialog;

/**
 * The launcher: the React Native host activity whose JS component is the app's UI. On start it
 * asks the server for a newer version and offers it (forceUpdate 2: the update screen cannot be
 * left without updating).
 */
public class MainActivity extends ReactActivity implements AppVersionUpdateContract.UpdateView,
        AppUpdateDialog.UpdateListener<AppVersionUpdateBean> {
    private AppUpdateDialog updateDialog;

    @Override
    protected String getMainComponentName() {
        return "carrepair";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppVersionUpdatePresenter(this).checkUpdate("");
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
