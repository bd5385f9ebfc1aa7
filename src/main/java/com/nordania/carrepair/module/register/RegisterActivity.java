/*
 * Runs the sign-up screen: the user enters a phone number, requests an SMS code, types the code
 * and a nickname, ticks the agreement and submits. Text watchers and focus listeners keep the
 * clear icons, hint labels, code button and submit button in step with the fields. Every decision
 * to enable submit goes through refreshSubmitState. Clicks hand the trimmed values to
 * RegisterPresenterImpl, which answers through the RegisterView callbacks. Those callbacks switch
 * to the main thread, hide the loading indicator, and then start the 60-second resend countdown,
 * show an error toast, or show a success dialog whose confirmation opens the add-info screen; that
 * screen's result is passed back to this activity's caller.
 */
package com.nordania.carrepair.module.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.nordania.carrepair.R;
import com.nordania.carrepair.base.IBaseActivity;
import com.nordania.carrepair.module.registeraddinfo.RegisterAddInfoActivity;
import com.nordania.carrepair.module.web.WebActivity;
import com.nordania.carrepair.util.MaxLengthFilter;
import com.nordania.carrepair.util.PrefsUtils;
import com.nordania.carrepair.util.ToastUtils;
import com.nordania.carrepair.view.ToastDialog;
import com.nordania.carrepair.view.shadow.ShadowLayout;
import com.mj.library.util.KeyboardUtils;

import java.math.BigDecimal;

/**
 * The activity is its own click listener for the back button, the clear icons, the code button,
 * the submit button, the agreement checkbox and the agreement text, and onClick tells them apart
 * by view id.
 */
public class RegisterActivity
        extends IBaseActivity<RegisterPresenterImpl>
        implements View.OnClickListener, RegisterContract.RegisterView {

    // ==================== 常量 ====================
    /** Activity 回调码 */
    private static final int REQUEST_ADD_INFO   = 0x111;

    // ==================== 界面组件 ====================
    /** 根容器布局 */
    private RelativeLayout rootLayout;
    /** 返回按钮 */
    private ImageView backButton;
    /** 手机号输入提示文本 */
    private TextView phoneTip;
    /** 手机号输入框 */
    private EditText phoneEdit;
    /** 手机号输入框清除按钮 */
    private ImageView phoneClear;
    /** 验证码输入提示文本 */
    private TextView codeTip;
    /** 验证码输入框 */
    private EditText codeEdit;
    /** 验证码输入框清除按钮 */
    private ImageView codeClear;
    /** 发送验证码按钮 */
    private TextView codeButton;
    /** 昵称输入提示文本 */
    private TextView nickTip;
    /** 昵称输入框 */
    private EditText nickEdit;
    /** 昵称输入框清除按钮 */
    private ImageView nickClear;
    /** 服务协议选中按钮 */
    private ImageView agreeCheck;
    /** 服务协议文本 */
    private TextView protocolText;
    /** 提交按钮布局 */
    private ShadowLayout commitLayout;
    /** 提交按钮 */
    private TextView commitButton;

    // ==================== 其它变量 ====================
    /** 注册完成后的成功弹窗 */
    private ToastDialog finishToast = null;

    /** 当前是否同意协议 */
    private boolean agreed = false;

    /**
     * After a code is sent, counts 60 s in 1 s steps and locks the code button and the phone
     * field, so the number the code went to cannot be edited. Started in onSmsSent and cancelled
     * in onDestroy.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Rounds the remaining milliseconds to whole seconds half-up, e.g. 59 600 ms shows 60
            // and 59 400 ms shows 59, so a tick arriving slightly before a whole second still
            // shows that second.
            BigDecimal bd = new BigDecimal(millisUntilFinished * 1.0 / 1000).setScale(0, BigDecimal.ROUND_HALF_UP);
            codeButton.setText(getResources().getString(R.string.register_code, bd.intValue()));
            // Applied on every tick, so if onRegisterError re-enables the phone field during the
            // countdown, the next tick disables it again.
            codeButton.setEnabled(false);
            phoneEdit.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Resets the label to the get-code text and unlocks both controls so a new code can be
            // requested.
            codeButton.setText(getResources().getString(R.string.string_login_get_verification_code));
            codeButton.setEnabled(true);
            phoneEdit.setEnabled(true);
        }

    };

    /** 注册请求 */
    private RegisterPresenterImpl presenter;


    // ==================== 生命周期 ====================

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setGestureEnabled(false);
    }

    @Override
    protected void handleExtras() {
    }

    @Override
    protected void initRequest() {
    }

    @Override
    protected void initView() {
        // The presenter keeps this activity as its RegisterView and reports each request outcome
        // back through it.
        presenter = new RegisterPresenterImpl(this);
    }

    @Override
    protected void initListener() {
        // Views are bound here rather than in initView; initData and initObserver read these
        // fields, so both must run after this method.
        rootLayout = findViewById(R.id.root_rl);
        backButton = findViewById(R.id.register_title_back);
        phoneTip = findViewById(R.id.register_phone_tip);
        phoneEdit = findViewById(R.id.register_phone_edit);
        phoneClear = findViewById(R.id.register_phone_clear);
        codeTip = findViewById(R.id.register_code_tip);
        codeEdit = findViewById(R.id.register_code_edit);
        codeClear = findViewById(R.id.register_code_clear);
        codeButton = findViewById(R.id.register_code_btn);
        nickTip = findViewById(R.id.register_nick_tip);
        nickEdit = findViewById(R.id.register_nick_edit);
        // Applies MaxLengthFilter(16) to the nickname field; the minimum of 4 characters is
        // enforced separately in refreshSubmitState.
        nickEdit.setFilters(new InputFilter[]{new MaxLengthFilter(16)});
        nickClear = findViewById(R.id.register_nick_edit_clear);
        agreeCheck = findViewById(R.id.register_check);
        protocolText = findViewById(R.id.register_protocol);
        commitLayout = findViewById(R.id.register_commit_btn_layout);
        commitButton = findViewById(R.id.register_commit_btn);
    }

    @Override
    protected void initData() {
        // Both buttons start disabled because every field starts empty; the phone watcher later
        // enables the code button, and refreshSubmitState enables the submit button.
        commitButton.setEnabled(false);
        codeButton.setEnabled(false);

        // A transparent shadow marks submit as inactive; refreshSubmitState switches it to
        // main_color_50 once submitting is allowed.
        commitLayout.setShadowColor(getResources().getColor(R.color.transparent));
    }

    @Override
    protected void initObserver() {
        // Tapping anywhere on the background dismisses the soft keyboard.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This VdsAgent call, like the others in these listeners, reports the event to
                // VdsAgent before the screen's own handling.
                VdsAgent.onClick(this, v);
                KeyboardUtils.hideKeyboard(RegisterActivity.this);
            }
        });

        backButton.setOnClickListener(this);
        phoneClear.setOnClickListener(this);
        codeClear.setOnClickListener(this);
        nickClear.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        agreeCheck.setOnClickListener(this);

        // Each focus listener shows its field's hint label when focused (invisible rather than
        // gone when not, so the layout keeps its space). It shows only that field's clear icon,
        // and only if the field holds non-blank text; the other two icons are hidden.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                setViewVisibleOrInvisible(phoneTip, hasFocus);
                setViewVisibleOrGone(phoneClear, !phoneEdit.getText().toString().trim().isEmpty());
                setViewVisibleOrGone(codeClear, false);
                setViewVisibleOrGone(nickClear, false);
            }
        });
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                setViewVisibleOrInvisible(codeTip, hasFocus);
                setViewVisibleOrGone(phoneClear, false);
                setViewVisibleOrGone(codeClear, !codeEdit.getText().toString().trim().isEmpty());
                setViewVisibleOrGone(nickClear, false);
            }
        });
        nickEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                setViewVisibleOrInvisible(nickTip, hasFocus);
                setViewVisibleOrGone(phoneClear, false);
                setViewVisibleOrGone(codeClear, false);
                setViewVisibleOrGone(nickClear, !nickEdit.getText().toString().trim().isEmpty());
            }
        });

        // afterTextChanged fires for typed input and for setText, so the clear buttons'
        // setText("") also passes through here.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = phoneEdit.getText().toString().trim();
                setViewVisibleOrGone(phoneClear, !phone.isEmpty());
                // The code button is enabled only when the trimmed number has 11 characters and
                // starts with "1"; for example, "1" followed by ten digits passes, but ten
                // characters or a leading "2" do not.
                codeButton.setEnabled(phone.length() == 11 && phone.startsWith("1"));

                // Each watcher ends here, so the submit state always reflects the current text of
                // all three fields.
                refreshSubmitState();
            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setViewVisibleOrGone(codeClear, !codeEdit.getText().toString().trim().isEmpty());

                refreshSubmitState();
            }
        });
        nickEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the other two watchers, this one checks untrimmed text, so a nickname
                // made only of spaces still shows its clear icon.
                setViewVisibleOrGone(nickClear, !nickEdit.getText().toString().isEmpty());

                refreshSubmitState();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops further onTick and onFinish calls from touching the views of a
        // destroyed activity.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }


    // ==================== 界面交互相关 ====================

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The hardware back key behaves like the title back button: it finishes with the
                // slide transition and consumes the event.
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {

            case R.id.register_title_back: {
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);

                break;
            }
            case R.id.register_phone_clear: {
                // Clearing the text triggers the phone watcher, which also disables the code
                // button and re-evaluates submit.
                phoneEdit.setText("");
                setViewVisibleOrGone(phoneClear, false);

                break;
            }
            case R.id.register_code_clear: {
                codeEdit.setText("");
                setViewVisibleOrGone(codeClear, false);

                break;
            }
            case R.id.register_nick_edit_clear: {
                nickEdit.setText("");
                setViewVisibleOrGone(nickClear, false);

                break;
            }
            case R.id.register_check: {
                KeyboardUtils.hideKeyboard(this);

                // Toggle first, then refresh; refreshSubmitState reads agreed, so reversing the
                // order would use the old value.
                setAgreed(!agreed);
                refreshSubmitState();

                break;
            }
            case R.id.register_protocol: {
                // Opens the service agreement in WebActivity, passing its address under
                // WebActivity.EXTRA_URL.
                Intent i = new Intent(this, WebActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString(WebActivity.EXTRA_URL, "https://agreement.example/useragreement/h5.html");
                i.putExtras(bundle);

                startActivity(i);

                break;
            }
            case R.id.register_code_btn: {
                // Loading stays visible until onSmsSent or onSmsError hides it; the countdown
                // starts only on success, so after a failed send the button is still available for
                // a retry.
                showLoading();
                presenter.sendSmsCode(phoneEdit.getText().toString().trim());

                break;
            }
            case R.id.register_commit_btn: {
                String nick = nickEdit.getText().toString().trim();

                // The character check runs only on tap, not in refreshSubmitState, so submit can
                // be enabled for a nickname that is rejected here. In that case a toast is shown,
                // the keyboard reopens on the nickname field, and no request is sent.
                if (!isValidNickname(nick)) {
                    ToastUtils.showToastResId(this, R.string.toast_register_nick_bottom_hint);
                    KeyboardUtils.showKeyboard(this, nickEdit);
                    return;
                }

                KeyboardUtils.hideKeyboard(this);

                // Hidden again by onRegisterSuccess or onRegisterError.
                showLoading();
                // Phone, code and the checked nickname are sent trimmed.
                presenter.register(phoneEdit.getText().toString().trim(),
                        codeEdit.getText().toString().trim(),
                        nick);

                break;
            }
            default: {
                break;
            }
        }
    }


    /**
     * 验证码已发送
     */
    @Override
    public void onSmsSent() {
        // runOnUiThread puts the view work on the main thread, whichever thread delivers the
        // presenter's callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();

                // The countdown locks the code button and the phone field until it finishes; the
                // phone field is also disabled right away, before the first tick.
                countDownTimer.start();
                phoneEdit.setEnabled(false);
            }
        });
    }

    /**
     * 验证码发送失败
     */
    @Override
    public void onSmsError(Exception e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();

                // Shows the exception message as it is, so the toast text is whatever the model
                // layer put into the exception.
                ToastUtils.showToast(RegisterActivity.this, e.getMessage());
            }
        });
    }

    /**
     * 注册成功处理
     */
    @Override
    public void onRegisterSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();

                // Stores the trimmed phone that was sent for registration.
                PrefsUtils.saveLoginPhone(context, phoneEdit.getText().toString().trim());

                // When the dialog is confirmed, it opens the add-info screen under
                // REQUEST_ADD_INFO, and onActivityResult passes that screen's result on.
                finishToast = new ToastDialog(new ToastDialog.ToastDialogListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(RegisterActivity.this, RegisterAddInfoActivity.class);
                        startActivityForResult(intent, REQUEST_ADD_INFO);
                    }
                });
                finishToast.show(context, R.layout.layout_toast_register_finish);
            }
        });
    }

    /**
     * 注册失败处理
     */
    @Override
    public void onRegisterError(Exception e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // Makes the phone field editable again so the number can be corrected; a running
                // countdown disables it again on its next tick.
                phoneEdit.setEnabled(true);

                ToastUtils.showToast(RegisterActivity.this, e.getMessage());
            }
        });
    }

    /**
     * 刷新提交按钮的可用状态
     */
    private void refreshSubmitState() {
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();

        // Submit needs all five conditions: agreement, an 11-character phone starting with "1", a
        // trimmed code of at least 4 characters, and a trimmed nickname of at least 4. For
        // example, a 3-character code keeps it disabled whatever the other fields hold.
        commitButton.setEnabled(agreed &&
                phone.length() == 11 &&
                phone.startsWith("1") &&
                code.length() >= 4 &&
                nickEdit.getText().toString().trim().length() >= 4);

        // The shadow repeats the same condition so the button's look matches its enabled state; a
        // change to one condition must be made in both expressions.
        commitLayout.setShadowColor(
                getResources().getColor(
                        agreed &&
                                phone.length() == 11 &&
                                phone.startsWith("1") &&
                                code.length() >= 4 &&
                                nickEdit.getText().toString().trim().length() >= 4
                                ?
                                R.color.main_color_50
                                :
                                R.color.transparent));
    }

    private void setAgreed(boolean isAgreed) {
        agreed = isAgreed;

        // Swaps the checkbox image to match the new agreed value.
        agreeCheck.setImageResource(agreed ? R.drawable.register_check_btn_select : R.drawable.register_check_btn_normal);
    }

    /**
     * INVISIBLE keeps the view's space in the layout; this is used for the hint labels, and the
     * change is also reported to VdsAgent.
     */
    private void setViewVisibleOrInvisible(View view, boolean visible) {
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;

        view.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(view, visibility);
    }

    /**
     * GONE removes the view from the layout; this is used for the clear icons, and the change is
     * also reported to VdsAgent.
     */
    private void setViewVisibleOrGone(View view, boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;

        view.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(view, visibility);
    }

    private boolean isValidNickname(String nickname) {
        return nickname.matches("^[a-z0-9A-Z\u4e00-\u9fa5]+$");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes the add-info screen's result code and data to this screen's caller and closes, so
        // the caller receives the outcome of the whole flow; other request codes get only the
        // super call.
        if (requestCode == REQUEST_ADD_INFO) {
            setResult(resultCode, data);
            finish();
        }
    }
}
