/*
 * Groups the interfaces for the registration completion screen's view, presenter and model, plus
 * the model's callbacks. Requests go from view to presenter to model. Results come back through
 * RoleCallback, SubmitCallback or LocationCallback, and the presenter turns each one into a view
 * call. Roles travel as a parent list with a parallel list of child lists, and locations as three
 * lists aligned by index, matching the multi-column pickers.
 */
package com.nordania.carrepair.module.registeraddinfo;

import android.content.Context;

import com.nordania.carrepair.model.login.MJUserInfoBean;
import com.nordania.carrepair.model.registeraddinfo.LocationBean;
import com.nordania.carrepair.model.registeraddinfo.QueryRoleDicBean;
import com.mj.library.base.ActivityContract;
import com.mj.library.base.BaseCallback;

import java.util.List;

/**
 * 注册完善信息契约接口
 */
public class RegisterAddInfoContract {
    /**
     * View层接口
     */
    public interface RegisterAddInfoView extends ActivityContract {
        // 显示角色数据
        void showRoles(List<QueryRoleDicBean> roles, List<List<QueryRoleDicBean.ChildRoleBean>> childRoles);

        // 显示地址数据
        void showLocations(List<LocationBean> locations, List<List<LocationBean.CityBean>> cities,
                          List<List<List<LocationBean.CityBean.AreaBean>>> areas);

        // 显示错误信息
        void showError(Exception e);

        // 提交成功
        void onSubmitSuccess();

        // 显示提交错误
        void showSubmitError(Exception e);
    }

    /**
     * Presenter层接口
     */
    public interface RegisterAddInfoPresenter extends BaseCallback {
        // 加载角色数据
        void loadRoles();

        // 加载地址数据
        void loadLocations(Context context);

        // 提交信息
        void submitInfo(String province, String city, String area, String inviteCode, String roleId);
    }

    /**
     * Model层接口
     */
    public interface RegisterAddInfoModel {
        /**
         * Results and failures both arrive through the callback rather than a return value.
         */
        void loadRoles(RoleCallback callback);

        void submitInfo(String province, String city, String area, String inviteCode, String roleId,
                        SubmitCallback callback);

        void loadLocations(Context context, LocationCallback callback);
    }

    /**
     * Model层回调接口
     */
    interface RoleCallback {
        /**
         * childRoles.get(i) holds the children of roles.get(i).
         */
        void onRolesLoaded(List<QueryRoleDicBean> roles, List<List<QueryRoleDicBean.ChildRoleBean>> childRoles);

        void onError(Exception e);
    }

    /**
     * 提交回调接口
     */
    interface SubmitCallback {
        /**
         * Receives the user info parsed from the submit response.
         */
        void onSuccess(MJUserInfoBean userInfo);

        void onError(Exception e);
    }

    /**
     * 地址加载回调接口
     */
    interface LocationCallback {
        /**
         * Has no error method, so location loading reports only success.
         */
        void onLocationsLoaded(List<LocationBean> locations, List<List<LocationBean.CityBean>> cities,
                              List<List<List<LocationBean.CityBean.AreaBean>>> areas);
    }
}
