package com.nordania.carrepair.module.personalcenter.presenter;

import java.util.Date;

import com.nordania.carrepair.module.personalcenter.contract.PersonalCenterApi;
import com.nordania.carrepair.module.personalcenter.model.UserInfoUpdaterImpl;

/**
 * Passes all six fields to the updater in the order received; note latitude is a long and
 * longitude an int.
 */
public class UserInfoUpdatePresenterImpl implements PersonalCenterApi.UserInfoUpdatePresenter {

    private PersonalCenterApi.ViewCallback<Object> presenter;
    private PersonalCenterApi.UserInfoUpdater remoteModel;

    public UserInfoUpdatePresenterImpl(PersonalCenterApi.ViewCallback<Object> presenter) {
        this.presenter = presenter;
        this.remoteModel = new UserInfoUpdaterImpl();
    }

    @Override
    public void updateUserInfo(Date date, String createTime, String userId, long latitude, int longitude, String address) {
        // Both outcomes are forwarded, so the presenter sees one callback per update issued.
        remoteModel.updateUserInfo(date, createTime, userId, latitude, longitude, address,
                new PersonalCenterApi.ResultCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        presenter.onSuccess(object);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        presenter.onFailure(e);
                    }
                });
    }
}
