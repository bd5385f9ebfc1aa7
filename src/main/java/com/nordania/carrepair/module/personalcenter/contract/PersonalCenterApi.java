/*
 * Groups the personal-center contracts as nested interfaces, mostly in pairs. Each pair has a
 * model-side interface whose method takes a ResultCallback and performs the request, and a
 * presenter-side twin with the same parameters minus the callback. The model implementations post
 * JSON and answer through ResultCallback, while ViewCallback has the same two-method shape for the
 * view layer.
 */
package com.nordania.carrepair.module.personalcenter.contract;

import java.util.Date;

public class PersonalCenterApi {
    /**
     * 获取用户信息
     */
    public interface UserInfoLoader {
        public void loadUserInfo(String userId, ResultCallback callback);
    }

    /**
     * 获取用户信息
     */
    public interface UserInfoLoadPresenter {
        public void loadUserInfo(String userId);
    }

    /**
     * 更新用户信息
     */
    public interface UserInfoUpdater {
        /**
         * The model implementation passes these values in this order to
         * JsonRequestBuilder.buildUserProfile, handing birthday over directly.
         */
        public void updateUserInfo(Date birthday, String cityName, String provinceName, long provinceId, int sex, String job, ResultCallback callback);
    }

    /**
     * 更新用户信息
     */
    public interface UserInfoUpdatePresenter {
        public void updateUserInfo(Date birthday, String cityName, String provinceName, long provinceId, int sex, String job);
    }

    /**
     * 查询积分明细信息
     */
    public interface IntegralInfoQuerier {
        /**
         * queryTime is the time cursor of the page and pageSize the number of records asked for.
         */
        public void queryIntegralInfoList(String queryTime, int pageSize, ResultCallback callback);
    }

    /**
     * 查询积分明细信息
     */
    public interface IntegralInfoQueryPresenter {
        public void queryIntegralInfoList(String queryTime, int pageSize);
    }

    /**
     * 添加抵扣记录
     */
    public interface DerogationRecordSaver {
        /**
         * derogationAmount is a double and is sent to the request builder as given.
         */
        public void save(double derogationAmount, String vin, String falseOe, String trueOe, String remarks, ResultCallback callback);
    }

    /**
     * 添加抵扣记录
     */
    public interface DerogationRecordSavePresenter {
        public void save(double derogationAmount, String vin, String falseOe, String trueOe, String remarks);
    }

    /**
     * 添加积分记录
     */
    public interface IntegralAdder {
        /**
         * The implementation sends type first, then vinCode and partNumber, to the
         * addIntegralByType endpoint.
         */
        public void addIntegral(String type, String vinCode, String partNumber, ResultCallback callback);
    }

    /**
     * 添加积分记录
     */
    public interface IntegralAddPresenter {
        public void addIntegral(String type, String vinCode, String partNumber);
    }

    /**
     * 查询支出明细
     */
    public interface DerogationInfoQuerier {
        /**
         * Takes the same queryTime and pageSize pair as the integral query, but the implementation
         * builds its body with buildPageRequest rather than buildPageRequestByTime.
         */
        public void queryDerogationInfoList(String queryTime, int pageSize, ResultCallback callback);
    }

    /**
     * 查询支出明细
     */
    public interface DerogationInfoQueryPresenter {
        public void queryDerogationInfoList(String queryTime, int pageSize);
    }

    /**
     * 查询人员信息
     */
    public interface PersonInfoQuerier {
        /**
         * Takes no arguments besides the callback; the implementation sends buildBaseRequest() as
         * its body.
         */
        public void queryPersonInfo(ResultCallback callback);
    }

    /**
     * 查询人员信息
     */
    public interface PersonInfoQueryPresenter {
        public void queryPersonInfo();
    }

    /**
     * 结果回调
     *
     * @param <T> 数据类型
     */
    public interface ResultCallback<T> {
        /**
         * The model implementations declare this as a raw type, so T is not checked: for example,
         * the user-info calls pass the Integer 1, while the queries pass their parsed bean.
         */
        public void onSuccess(T result);

        /**
         * Receives both transport errors, forwarded unchanged, and Exceptions the implementations
         * create for empty, unparsable or non-"0000" replies.
         */
        public void onFailure(Exception e);
    }

    /**
     * 界面结果回调
     *
     * @param <T> 数据类型
     */
    public interface ViewCallback<T> {
        public void onSuccess(T result);

        public void onFailure(Exception e);
    }
}
