/*
 * Connects the registration completion view to RegisterAddInfoModelImpl, forwarding each view
 * request to the model and each model callback to the matching view method. It holds no state
 * beyond the view and the model it creates itself, so every call starts a fresh model operation.
 */
package com.nordania.carrepair.module.registeraddinfo;

import android.content.Context;

import com.nordania.carrepair.model.login.MJUserInfoBean;
import com.nordania.carrepair.model.registeraddinfo.LocationBean;
import com.nordania.carrepair.model.registeraddinfo.QueryRoleDicBean;
import com.nordania.carrepair.store.UserInfoHolder;
import com.mj.library.base.BasePresenter;

import java.util.List;

/**
 * 注册完善信息Presenter实现类
 */
public class RegisterAddInfoPresenterImpl extends BasePresenter<RegisterAddInfoActivity>
        implements RegisterAddInfoContract.RegisterAddInfoPresenter {

    /**
     * The activity passes itself here from initPresenter, and all results go back through this
     * reference.
     */
    private RegisterAddInfoContract.RegisterAddInfoView view;
    private RegisterAddInfoContract.RegisterAddInfoModel model;

    RegisterAddInfoPresenterImpl(RegisterAddInfoContract.RegisterAddInfoView view) {
        this.view = view;
        this.model = new RegisterAddInfoModelImpl();
    }

    @Override
    public void loadRoles() {
        model.loadRoles(new RegisterAddInfoContract.RoleCallback() {
            @Override
            public void onRolesLoaded(List<QueryRoleDicBean> roles, List<List<QueryRoleDicBean.ChildRoleBean>> childRoles) {
                view.showRoles(roles, childRoles);
            }

            @Override
            public void onError(Exception e) {
                view.showError(e);
            }
        });
    }

    @Override
    public void submitInfo(String province, String city, String area, String inviteCode, String roleId) {
        model.submitInfo(province, city, area, inviteCode, roleId, new RegisterAddInfoContract.SubmitCallback() {
            @Override
            public void onSuccess(MJUserInfoBean userInfo) {
                // The user is stored before the view is notified, because onSubmitSuccess reads it
                // back from UserInfoHolder to build the activity result.
                UserInfoHolder.getInstance().setUserInfo(userInfo);
                view.onSubmitSuccess();
            }

            @Override
            public void onError(Exception e) {
                // Errors pass through unchanged; the view shows only their message.
                view.showSubmitError(e);
            }
        });
    }

    @Override
    public void loadLocations(Context context) {
        model.loadLocations(context, new RegisterAddInfoContract.LocationCallback() {
            @Override
            public void onLocationsLoaded(List<LocationBean> locations, List<List<LocationBean.CityBean>> cities,
                                          List<List<List<LocationBean.CityBean.AreaBean>>> areas) {
                // Runs inside model.loadLocations, so the view has its lists before loadLocations
                // returns.
                view.showLocations(locations, cities, areas);
            }
        });
    }
}
