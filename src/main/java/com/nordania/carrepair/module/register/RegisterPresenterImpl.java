/*
 * Links the registration screen to RegisterModelImpl: each request method asks the model for a
 * result and relays it to the view callback for that outcome. On a successful registration it
 * first stores the returned user info in UserInfoHolder, then tells the view.
 */
package com.nordania.carrepair.module.register;

import com.nordania.carrepair.model.login.MJUserInfoBean;
import com.nordania.carrepair.store.UserInfoHolder;
import com.mj.library.base.BasePresenter;

/**
 * 注册流程 Presenter。
 * 连接注册页面交互与短信发送、注册提交等请求处理。
 */
public class RegisterPresenterImpl extends BasePresenter<RegisterActivity> implements
        RegisterContract.RegisterPresenter {

    /**
     * Held as the RegisterView interface; the activity's callbacks switch to the main thread
     * themselves, so the presenter calls them directly from the model's callbacks.
     */
    private RegisterContract.RegisterView view;
    private RegisterContract.RegisterModel model;



    /** 构造器，绑定 View 并创建 Model。 */
    RegisterPresenterImpl(RegisterContract.RegisterView view) {
        this.view = view;

        // Each presenter creates its own model instance in the constructor.
        model = new RegisterModelImpl();
    }



    @Override
    public void sendSmsCode(String phoneNum) {
        model.requestSmsCode(phoneNum, new RegisterContract.SmsCodeCallback() {

            @Override
            public void onSuccess() {
                view.onSmsSent();
            }

            @Override
            public void onError(Exception e) {
                view.onSmsError(e);
            }
        });
    }

    @Override
    public void register(String phoneNum, String verificationCode, String nickname) {
        model.registerUser(phoneNum, verificationCode, nickname, new RegisterContract.RegisterCallback() {

            @Override
            public void onSuccess(MJUserInfoBean userInfoBean) {
                // Stored before onRegisterSuccess, so the user info is already in UserInfoHolder
                // when the view reacts.
                UserInfoHolder.getInstance().setUserInfo(userInfoBean);
                view.onRegisterSuccess();
            }

            @Override
            public void onError(Exception e) {
                view.onRegisterError(e);
            }
        });
    }

}
