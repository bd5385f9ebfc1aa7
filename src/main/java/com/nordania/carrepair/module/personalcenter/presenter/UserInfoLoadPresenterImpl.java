package com.nordania.carrepair.module.personalcenter.presenter;

import com.nordania.carrepair.module.personalcenter.contract.PersonalCenterApi;
import com.nordania.carrepair.module.personalcenter.model.UserInfoLoaderImpl;

/**
 * Loads user info for one id and relays the outcome to the presenter without changing it.
 */
public class UserInfoLoadPresenterImpl implements PersonalCenterApi.UserInfoLoadPresenter {

    private PersonalCenterApi.ViewCallback<Object> presenter;
    private PersonalCenterApi.UserInfoLoader remoteModel;

    public UserInfoLoadPresenterImpl(PersonalCenterApi.ViewCallback<Object> presenter) {
        this.presenter = presenter;
        this.remoteModel = new UserInfoLoaderImpl();
    }

    @Override
    public void loadUserInfo(String userId) {
        // Every result, success or failure, reaches the presenter exactly once per callback from
        // the loader.
        remoteModel.loadUserInfo(userId, new PersonalCenterApi.ResultCallback() {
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
