/*
 * Loads one user's info by id through a loader it creates, and forwards the untyped result or the
 * exception to the view. The id is not checked here, so a null or empty id reaches the loader as
 * it is.
 */
package com.nordania.carrepair.module.personalcenter.presenter;

import com.nordania.carrepair.module.personalcenter.contract.PersonalCenterApi;
import com.nordania.carrepair.module.personalcenter.model.UserInfoLoaderImpl;

/**
 * Loads user info for one id and relays the outcome to the view without changing it.
 */
public class UserInfoLoadPresenterImpl implements PersonalCenterApi.UserInfoLoadPresenter {

    private PersonalCenterApi.ViewCallback<Object> view;
    private PersonalCenterApi.UserInfoLoader remoteModel;

    public UserInfoLoadPresenterImpl(PersonalCenterApi.ViewCallback<Object> view) {
        this.view = view;
        // One loader per presenter; the presenter keeps no loaded data, so nothing is reused
        // between calls here.
        this.remoteModel = new UserInfoLoaderImpl();
    }

    @Override
    public void loadUserInfo(String userId) {
        // Every result, success or failure, reaches the view exactly once per callback from
        // the loader.
        remoteModel.loadUserInfo(userId, new PersonalCenterApi.ResultCallback() {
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
