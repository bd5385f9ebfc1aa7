/*
 * Declares the model, presenter and view roles of the registration flow and how results move
 * between them. The model takes a callback for each request, and the presenter turns those
 * callbacks into calls on the view. The two callback interfaces are package-private and carry
 * results only from the model to the presenter; the view learns of success or failure but never
 * receives the user info object.
 */
package com.nordania.carrepair.module.register;

import com.nordania.carrepair.model.login.MJUserInfoBean;
import com.mj.library.base.ActivityContract;
import com.mj.library.base.BaseCallback;

/**
 * 注册模块接口定义。
 */
public class RegisterContract {

    /**
     * Model 层接口定义
     * 定义注册流程中的数据请求能力。
     */
    public interface RegisterModel {
        /**
         * 请求 oauth/sendSmsCode 接口
         */
        void requestSmsCode(String phoneNum, SmsCodeCallback callback);

        /**
         * 请求 ycyj/user/registering 接口
         */
        void registerUser(String phoneNum, String verificationCode, String nickname, RegisterCallback callback);

    }

    /**
     * Presenter 层接口定义
     */
    public interface RegisterPresenter extends BaseCallback {

        /**
         * 发送短信
         */
        void sendSmsCode(String phoneNum);

        /**
         * 注册
         */
        void register(String phoneNum, String verificationCode, String nickname);
    }

    /**
     * View 层接口定义
     * View 仅负责界面展示与交互，不直接管理网络层。
     */
    public interface RegisterView extends ActivityContract {
        /**
         * 验证码已发送
         */
        void onSmsSent();

        /**
         * 验证码发送失败
         */
        void onSmsError(Exception e);

        /**
         * 注册成功
         */
        void onRegisterSuccess();

        /**
         * 注册失败
         */
        void onRegisterError(Exception e);
    }

    /**
     * oauth/sendSmsCode 回调
     */
    interface SmsCodeCallback {
        /**
         * Called when the SMS response parses as success; it carries no data.
         */
        void onSuccess();

        void onError(Exception e);
    }

    /**
     * ycyj/user/registering 回调
     */
    interface RegisterCallback {
        /**
         * Receives the user info parsed from the registration response; the presenter stores it
         * before notifying the view.
         */
        void onSuccess(MJUserInfoBean userInfoBean);

        /**
         * Used both for transport errors and for responses the parser rejects.
         */
        void onError(Exception e);
    }

}
