/*
 * Adapts a person-info querier to a view: the result object and the exception pass through
 * untouched, and the object is raw, so the view must cast it. Nothing is cached, so every call
 * repeats the request.
 */
package com.nordania.carrepair.module.personalcenter.presenter;

import com.nordania.carrepair.module.personalcenter.contract.PersonalCenterApi;
import com.nordania.carrepair.module.personalcenter.model.PersonInfoQuerierImpl;

/**
 * Takes no arguments; each run issues one person-info query and relays the result.
 */
public class PersonInfoQueryPresenterImpl implements PersonalCenterApi.PersonInfoQueryPresenter {

    private PersonalCenterApi.ViewCallback<Object> view;
    private PersonalCenterApi.PersonInfoQuerier remoteModel;

    public PersonInfoQueryPresenterImpl(PersonalCenterApi.ViewCallback<Object> view) {
        this.view = view;
        // Built in the constructor, so the presenter and its querier have the same lifetime.
        this.remoteModel = new PersonInfoQuerierImpl();
    }

    @Override
    public void queryPersonInfo() {
        // The view gets the raw object on success and the exception on failure.
        remoteModel.queryPersonInfo(new PersonalCenterApi.ResultCallback() {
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
