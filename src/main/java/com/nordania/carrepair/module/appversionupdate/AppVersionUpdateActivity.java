/*
 * Shows the app-update screen for a version bean passed in the launching intent, and either
 * installs an APK already downloaded for that version or starts a background download of it.
 * handleExtras reads the bean and canBack. onCreate reads forceUpdate and enables the back gesture
 * only when it is false. initListener looks up the two views that initObserver then wires to
 * onClick, so initObserver relies on initListener having run first. The back button and the
 * hardware back key share the same exit logic, driven by canBack and forceUpdate.
 */
package com.nordania.carrepair.module.appversionupdate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.nordania.carrepair.App;
import com.nordania.carrepair.R;
import com.nordania.carrepair.base.IBaseActivity;
import com.nordania.carrepair.common.download.DownloadIntentService;
import com.nordania.carrepair.model.login.AppVersionUpdateBean;
import com.nordania.carrepair.util.ApkInstaller;
import com.nordania.carrepair.util.PrefsUtils;
import com.nordania.carrepair.util.ToastUtils;
import com.mj.library.util.ActivityStack;

import java.io.File;

public class AppVersionUpdateActivity extends IBaseActivity implements View.OnClickListener {

    /**
     * Update details from the "bean" extra; onClick and startDownload read its version number and
     * download URL, so the extra must be present before the refresh button is tapped.
     */
    private AppVersionUpdateBean updateBean;

    /**
     * When true, the back gesture is disabled and leaving the screen calls App.exitApp instead of
     * finish.
     */
    private boolean forceUpdate;
    /**
     * Defaults to true when the extra is absent; when false, leaving the screen finishes every
     * activity in ActivityStack rather than only this one.
     */
    private boolean canBack;

    private ImageView backView;
    private TextView refreshView;


    @Override
    protected void handleExtras() {
        updateBean = (AppVersionUpdateBean) getIntent().getSerializableExtra("bean");
        canBack = getIntent().getBooleanExtra("canBack", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forceUpdate = getIntent().getBooleanExtra("forceUpdate", false);
        if (forceUpdate) {
            setGestureEnabled(false);
        } else {
            setGestureEnabled(true);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_version_update;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        // These views are looked up here rather than in initView; initObserver dereferences them,
        // so it must run after this method.
        backView = (ImageView) findViewById(R.id.iv_previous);
        refreshView = (TextView) findViewById(R.id.tv_refresh);

    }

    @Override
    protected void initObserver() {

        backView.setOnClickListener(this);
        refreshView.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initRequest() {

    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_previous:
                // canBack picks how far to unwind the activity stack, then forceUpdate
                // independently decides whether the app exits as well.
                if (!canBack) {
                    ActivityStack.getInstance().finishAll();
                }else{
                    finish();
                }
                if (forceUpdate){
                    App.exitApp();
                }else{
                    finish();
                }

                break;
            case R.id.tv_refresh:
                // The preference keyed by the version number string is read as the path of an APK
                // stored for that version; an empty value means no path is recorded, so a download
                // starts.
                String path = PrefsUtils.getPrefString(this, updateBean.getData().getVersionNumber());

                if (TextUtils.isEmpty(path)) {
                    startDownload(updateBean, true, true);
                } else {
                    File file = new File(path);
                    // Install only when the stored path names an existing non-directory file; a
                    // missing file or a directory falls back to a fresh download.
                    if (!file.isDirectory() && file.exists()) {
                        ApkInstaller.installApk(this, "com.nordania.carrepair.FileProvider", file);
                    } else {
                        startDownload(updateBean, true, true);
                    }
                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same exit logic as the back button, so the hardware key cannot bypass a forced update.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!canBack) {
                ActivityStack.getInstance().finishAll();
            }else{
                finish();
            }
            if (forceUpdate){
                App.exitApp();
            }else{
                finish();
            }
        }
        // The event still goes to the superclass, so default key handling runs after the calls
        // above.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hands the download to DownloadIntentService through intent extras and shows the toast at
     * once, without waiting for a result. The target file sits under the external cache dir in a
     * ycyj_apk folder and is named from the version number with dots replaced by underscores, so
     * version 2.3.1 becomes ycyj_apk/2_3_1.apk.
     */
    private void startDownload(AppVersionUpdateBean bean, boolean downloadFinishAutoInstall, boolean showNotification) {

        Bundle bundle = new Bundle();
        bundle.putString("downloadUrl", bean.getData().getDownLoadUrl());

        String versionName = bean.getData().getVersionNumber();
        versionName = versionName.replace(".", "_");
        bundle.putString("path", this.getExternalCacheDir().getAbsolutePath() + File.separator + "ycyj_apk" + File.separator + versionName + ".apk");
        bundle.putString("versionNum", bean.getData().getVersionNumber());
        bundle.putBoolean("downloadFinishAutoInstall", downloadFinishAutoInstall);
        bundle.putBoolean("enableNotification", showNotification);
        Intent intent = new Intent(this, DownloadIntentService.class);
        intent.putExtras(bundle);
        startService(intent);
        ToastUtils.showToastResId(this, R.string.toast_downloading_apk);
    }


}
