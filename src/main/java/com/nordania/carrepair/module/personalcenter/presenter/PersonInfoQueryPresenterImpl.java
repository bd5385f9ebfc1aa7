package com.nordania.carrepair.module.personalcenter.presenter;

import com.nordania.carrepair.module.personalcenter.contract.PersonalCenterApi;
import com.nordania.carrepair.module.personalcenter.model.PersonInfoQuerierImpl;

/**
 * Takes no arguments; each run issues one person-info query and relays the result.
 */
public class PersonInfoQueryPresenterImpl implements PersonalCenterApi.PersonInfoQueryPresenter {

    private PersonalCenterApi.ViewCallback<Object> presenter;
    private PersonalCenterApi.PersonInfoQuerier remoteModel;

    public PersonInfoQueryPresenterImpl(PersonalCenterApi.ViewCallback<Object> presenter) {
        this.presenter = presenter;
        this.remoteModel = new PersonInfoQuerierImpl();
    }

    @Override
    public void queryPersonInfo() {
        // The presenter gets the raw object on success and the exception on failure.
        remoteModel.queryPersonInfo(new PersonalCenterApi.ResultCallback() {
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
