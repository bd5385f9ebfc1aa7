/*
 * Settings screen that shows a version label, returns to the previous screen, opens the feature
 * introduction page, and asks for confirmation before logging out. initView looks up the views and
 * initListener routes their clicks to onClick. A logout click builds a single ExitDialog whose
 * confirm and cancel callbacks come back to this activity. Confirming returns RESULT_OK with a
 * "loginOut" flag to the caller, clears the GrowingIO user id and finishes.
 */
package com.nordania.carrepair.module.set;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.nordania.carrepair.App;
import com.nordania.carrepair.R;
import com.nordania.carrepair.base.IBaseActivity;
import com.nordania.carrepair.module.functionintroduce.FunctionIntroduceActivity;
import com.nordania.carrepair.view.ExitDialog;

import java.util.ArrayList;

public class SetActivity extends IBaseActivity implements View.OnClickListener, ExitDialog.ExitDialogListener {


    private ImageView ivBack;
    private TextView titleView;
    private TextView versionView;
    private TextView loginOutView;
    private RelativeLayout functionIntroduceLayout;

    /**
     * Created on the first logout click and reused after that. onConfirm and onCancel dismiss it
     * without a null check, which holds because the dialog can only be shown after it has been
     * created.
     */
    private ExitDialog exitDialog;
    private ArrayList<Long> recentClicks = new ArrayList<>();


    @Override
    protected void handleExtras() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_set_title);
        versionView = (TextView) findViewById(R.id.tv_version_code);
        loginOutView = (TextView) findViewById(R.id.tv_login_out);
        functionIntroduceLayout = (RelativeLayout) findViewById(R.id.rl_function_introduce);

        // When resources are unavailable, the version text keeps whatever the layout defines.
        if (getResources() == null) return;
        // 按运行环境显示版本号
        if (App.environment == 0) {
            // Only environment values 0, 1 and 2 set a label. Any other value leaves the layout's
            // text unchanged.
            versionView.setText("2.0.0 DEV B3");
        } else if (App.environment == 1) {
            versionView.setText("2.0.0 UAT B3");
        } else if (App.environment == 2) {
            versionView.setText("2.0.0");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // titleView is registered too, but onClick has no case for its id, so its clicks only
        // reach the VdsAgent call.
        ivBack.setOnClickListener(this);
        titleView.setOnClickListener(this);
        loginOutView.setOnClickListener(this);
        functionIntroduceLayout.setOnClickListener(this);
    }

    @Override
    protected void initRequest() {

    }

    @Override
    protected void initObserver() {

    }


    /**
     * Reads the CHANNEL_VALUE string from the application's manifest meta-data. It returns an
     * empty string if the package lookup fails, and null if the key is absent, since
     * Bundle.getString returns null for a missing key.
     */
    private String getChannel() {
        String value = "";
        ApplicationInfo appInfo;
        PackageManager packageManager = getPackageManager();
        try {
            appInfo = packageManager.getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString("CHANNEL_VALUE");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }


    @Override
    public void onClick(View v) {
        // VdsAgent sees every click before the switch picks the action.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_login_out:
                if (exitDialog == null) {
                    // This activity is passed as the listener, so the dialog's buttons call back
                    // into onConfirm and onCancel.
                    exitDialog = new ExitDialog(this, R.layout.dialog_exit, this);
                }
                exitDialog.show();
                VdsAgent.showDialog(exitDialog);
                break;
            case R.id.rl_function_introduce:
                // Starts the introduction screen on top, leaving this activity in the back stack.
                Intent introduceIntent = new Intent(this, FunctionIntroduceActivity.class);
                startActivity(introduceIntent);
                break;
        }

    }

    @Override
    public void onConfirm() {
        // The dialog is dismissed before finishing so its window is not left attached to a
        // finishing activity.
        exitDialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("loginOut", true);
        // setResult must run before finish() for the caller to receive RESULT_OK and the loginOut
        // extra.
        setResult(RESULT_OK, intent);
        // Clears the analytics user id so later events are not attributed to the logged-out
        // account.
        GrowingIO.getInstance().clearUserId();
        this.finish();
    }

    @Override
    public void onCancel() {
        // Only closes the dialog; the activity and the login state stay as they were.
        exitDialog.dismiss();
    }
}
