/*
 * Sends one profile update to an updater built in the constructor and relays the result untouched
 * to the view as an Object or an Exception. The province is given both as a name and as an id, and
 * the presenter does not check that the two match.
 */
package com.nordania.carrepair.module.personalcenter.presenter;

import java.util.Date;

import com.nordania.carrepair.module.personalcenter.contract.PersonalCenterApi;
import com.nordania.carrepair.module.personalcenter.model.UserInfoUpdaterImpl;

/**
 * Passes all six fields to the updater in the order received; note provinceId is a long and
 * sex an int.
 */
public class UserInfoUpdatePresenterImpl implements PersonalCenterApi.UserInfoUpdatePresenter {

    private PersonalCenterApi.ViewCallback<Object> view;
    private PersonalCenterApi.UserInfoUpdater remoteModel;

    public UserInfoUpdatePresenterImpl(PersonalCenterApi.ViewCallback<Object> view) {
        this.view = view;
        this.remoteModel = new UserInfoUpdaterImpl();
    }

    @Override
    public void updateUserInfo(Date birthday, String cityName, String provinceName, long provinceId, int sex, String job) {
        // Both outcomes are forwarded, so the view sees one callback per update issued.
        remoteModel.updateUserInfo(birthday, cityName, provinceName, provinceId, sex, job,
                new PersonalCenterApi.ResultCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        view.onSuccess(object);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        view.onFailure(e);
                    }
                });
    }
}
