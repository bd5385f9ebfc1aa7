package com.nordania.carrepair.module.personalcenter.presenter;

import com.nordania.carrepair.module.personalcenter.contract.PersonalCenterApi;
import com.nordania.carrepair.module.personalcenter.model.DerogationInfoQuerierImpl;

/**
 * Pages through the remote list by time and relays the raw result object to the presenter
 * unchanged.
 */
public class DerogationInfoQueryPresenterImpl implements PersonalCenterApi.DerogationInfoQueryPresenter {

    private PersonalCenterApi.ViewCallback<Object> presenter;
    private PersonalCenterApi.DerogationInfoQuerier remoteModel;

    public DerogationInfoQueryPresenterImpl(PersonalCenterApi.ViewCallback<Object> presenter) {
        this.presenter = presenter;
        this.remoteModel = new DerogationInfoQuerierImpl();
    }

    @Override
    public void queryDerogationInfoList(String queryTime, int pageSize) {
        // Success and failure are passed straight to the presenter, which must handle both on
        // whatever thread the querier calls back on.
        remoteModel.queryDerogationInfoList(queryTime, pageSize, new PersonalCenterApi.ResultCallback() {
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
