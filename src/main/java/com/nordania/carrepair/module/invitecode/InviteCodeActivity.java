/*
 * Shows the user's four-character invite code and lets them copy it to the clipboard. The code
 * comes from the cached user info in UserInfoHolder; when that has none, the activity asks
 * InviteCodePresenter, which calls InviteCodeModel. The result comes back through onCodeLoaded or
 * onCodeError. The activity field inviteCode is shared state: an empty value makes the main button
 * request a code, and a non-empty value makes it copy that code.
 */
package com.nordania.carrepair.module.invitecode;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.nordania.carrepair.R;
import com.nordania.carrepair.base.IBaseActivity;
import com.nordania.carrepair.store.UserInfoHolder;
import com.nordania.carrepair.util.ToastUtils;

/**
 * 邀请码
 */
public class InviteCodeActivity extends IBaseActivity<InviteCodePresenter>
        implements View.OnClickListener, InviteCodeContract.InviteCodeViewContract {

    /**
     * The four code views each show one upper-cased character of the code, in order.
     */
    private TextView codeView1;
    private TextView codeView2;
    private TextView codeView3;
    private TextView codeView4;
    private TextView copyButton;
    private ImageView backButton;

    /**
     * An empty string means no usable code yet. onCodeError and showInviteCode reset it to empty
     * so the next button tap requests a code again.
     */
    private String inviteCode = "";
    private InviteCodePresenter invitePresenter;

    @Override
    protected void handleExtras() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_code;
    }

    @Override
    protected void initView() {
        // The presenter is created here and used by both initRequest and onClick, so it must exist
        // before either runs.
        invitePresenter = new InviteCodePresenter(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        // The views are looked up here, and initObserver attaches click listeners to copyButton
        // and backButton, so it relies on this method having run first.
        backButton = findViewById(R.id.invite_code_title_back);
        codeView1 = findViewById(R.id.invite_code_code1);
        codeView2 = findViewById(R.id.invite_code_code2);
        codeView3 = findViewById(R.id.invite_code_code3);
        codeView4 = findViewById(R.id.invite_code_code4);
        copyButton = findViewById(R.id.invite_code_btn);
    }

    @Override
    protected void initObserver() {
        copyButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initRequest() {
        // The user info is checked for null before its invite code is read, so a missing user
        // record falls through to an empty code and a server request.
        if (UserInfoHolder.getInstance().getUserInfo() != null &&
                !TextUtils.isEmpty(UserInfoHolder.getInstance().getUserInfo().getInviteCode())) {
            inviteCode = UserInfoHolder.getInstance().getUserInfo().getInviteCode();
        } else {
            inviteCode = "";
        }
        //如果已经有邀请码了，就直接显示邀请码，如果没有，就去向服务器请求邀请码。
        if (!TextUtils.isEmpty(inviteCode)) {
            showInviteCode(inviteCode);
        } else {
            // The loading dialog is shown just before the request and hidden again in both
            // onCodeLoaded and onCodeError.
            showLoading();
            invitePresenter.requestInviteCode();
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The same button has two jobs. With an empty code it shows loading and requests one;
        // otherwise it copies the current code.
        switch (v.getId()) {
            case R.id.invite_code_btn:
                //去拿邀请码，或者复制邀请码
                if (TextUtils.isEmpty(inviteCode)) {
                    showLoading();
                    invitePresenter.requestInviteCode();
                } else {
                    copyInviteCode(this, inviteCode);
                }
                break;

            case R.id.invite_code_title_back:
                finish();
                break;
        }
    }

    @Override
    public void onCodeLoaded(String code) {
        // The UI work is posted to the UI thread so the views can be touched whatever thread the
        // callback arrives on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                inviteCode = code;
                //刷新数据
                if (UserInfoHolder.getInstance().getUserInfo() != null) {
                    UserInfoHolder.getInstance().getUserInfo().setInviteCode(inviteCode);
                    UserInfoHolder.getInstance().setUserInfo(UserInfoHolder.getInstance().getUserInfo());
                }
                showInviteCode(code);
            }
        });
    }

    @Override
    public void onCodeError(Exception e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                ToastUtils.showToast(context, e.getMessage());
                // Clearing the code and setting the button to its create label means the next tap
                // requests a code again.
                inviteCode = "";
                copyButton.setText(R.string.invite_code_btn_create);
            }
        });
    }


    /**
     * Only a code of exactly four characters is shown. For example, "ab3x" displays as A, B, 3 and
     * X and switches the button to its copy label, while null, "" or "ab3xy" shows the error toast
     * instead.
     */
    private void showInviteCode(String code) {
        //显示邀请码
        if (TextUtils.isEmpty(code) || code.length() != 4) {
            ToastUtils.showToastResId(context, R.string.toast_invite_code_err);
            // A bad code is not kept, so the button requests again instead of copying it.
            inviteCode = "";
            copyButton.setText(R.string.invite_code_btn_create);
        } else {
            codeView1.setText(code.substring(0, 1).toUpperCase());
            codeView2.setText(code.substring(1, 2).toUpperCase());
            codeView3.setText(code.substring(2, 3).toUpperCase());
            codeView4.setText(code.substring(3, 4).toUpperCase());

            copyButton.setText(R.string.invite_code_btn_copy);
        }
    }


    /**
     * 复制邀请码
     */
    public static void copyInviteCode(Context context, String inviteCode) {
        // An empty code is reported with a toast and nothing is put on the clipboard.
        if (TextUtils.isEmpty(inviteCode)) {
            ToastUtils.showToastResId(context, R.string.toast_invite_code_err);
            return;
        }
        //实例化ClipboardManager
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
        //建立ClipData类
        ClipData mClipData = ClipData.newPlainText(null, inviteCode);
        //加载ClipData到ClipboardManager里面
        cmb.setPrimaryClip(mClipData);
        ToastUtils.showToastResId(context, R.string.toast_invite_copy_su);
    }
}
