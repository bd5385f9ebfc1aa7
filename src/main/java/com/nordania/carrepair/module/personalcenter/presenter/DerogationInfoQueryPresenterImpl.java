/*
 * Connects a view to a derogation querier that it creates itself. queryDerogationInfoList passes
 * the time cursor and page size straight through, and each outcome reaches the view as an untyped
 * Object or an Exception. The presenter keeps nothing besides its two references, so every call is
 * independent.
 */
package com.nordania.carrepair.module.personalcenter.presenter;

import com.nordania.carrepair.module.personalcenter.contract.PersonalCenterApi;
import com.nordania.carrepair.module.personalcenter.model.DerogationInfoQuerierImpl;

/**
 * Pages through the remote list by time and relays the raw result object to the view
 * unchanged.
 */
public class DerogationInfoQueryPresenterImpl implements PersonalCenterApi.DerogationInfoQueryPresenter {

    private PersonalCenterApi.ViewCallback<Object> view;
    private PersonalCenterApi.DerogationInfoQuerier remoteModel;

    public DerogationInfoQueryPresenterImpl(PersonalCenterApi.ViewCallback<Object> view) {
        this.view = view;
        // Built here rather than passed in, so every presenter owns a separate querier.
        this.remoteModel = new DerogationInfoQuerierImpl();
    }

    @Override
    public void queryDerogationInfoList(String queryTime, int pageSize) {
        // Success and failure are passed straight to the view, which must handle both on
        // whatever thread the querier calls back on.
        remoteModel.queryDerogationInfoList(queryTime, pageSize, new PersonalCenterApi.ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                // The callback is the raw type, so the result arrives as Object and the view has
                // to cast it.
                view.onSuccess(object);
            }

            @Override
            public void onFailure(Exception e) {
                view.onFailure(e);
            }
        });
    }
}
