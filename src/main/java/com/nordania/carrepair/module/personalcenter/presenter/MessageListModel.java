package com.nordania.carrepair.module.personalcenter.presenter;

import com.nordania.carrepair.module.personalcenter.contract.PersonalCenterApi;
import com.nordania.carrepair.module.personalcenter.model.UserInfoLoaderImpl;

/**
 * Loads user info for one id and relays the outcome to the presenter without changing it.
 */
public class MessageListModel implements PersonalCenterApi.StringCallback {

    private PersonalCenterApi.ResultListener presenter;
    private PersonalCenterApi.UserInfoLoader remoteModel;

    public MessageListModel(PersonalCenterApi.ResultListener presenter) {
        this.presenter = presenter;
        this.remoteModel = new UserInfoLoaderImpl();
    }

    @Override
    public void accept(String userId) {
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
