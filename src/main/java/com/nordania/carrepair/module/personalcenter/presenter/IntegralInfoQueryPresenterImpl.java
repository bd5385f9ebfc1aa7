package com.nordania.carrepair.module.personalcenter.presenter;

import com.nordania.carrepair.module.personalcenter.contract.PersonalCenterApi;
import com.nordania.carrepair.module.personalcenter.bean.ScoreDetailBean;
import com.nordania.carrepair.module.personalcenter.model.IntegralInfoQuerierImpl;

/**
 * Queries one page of score records from the time cursor and relays the bean to the presenter.
 */
public class IntegralInfoQueryPresenterImpl implements PersonalCenterApi.IntegralInfoQueryPresenter {

    private PersonalCenterApi.ViewCallback<Object> presenter;
    private PersonalCenterApi.IntegralInfoQuerier remoteModel;

    public IntegralInfoQueryPresenterImpl(PersonalCenterApi.ViewCallback<Object> presenter) {
        this.presenter = presenter;
        this.remoteModel = new IntegralInfoQuerierImpl();
    }

    @Override
    public void queryIntegralInfoList(String queryTime, int pageSize) {
        // The callback is typed to ScoreDetailBean, so the presenter receives the bean itself
        // rather than an untyped object.
        remoteModel.queryIntegralInfoList(queryTime, pageSize, new PersonalCenterApi.ResultCallback<ScoreDetailBean>() {
            @Override
            public void onSuccess(ScoreDetailBean detailBean) {
                presenter.onSuccess(detailBean);
            }

            @Override
            public void onFailure(Exception e) {
                presenter.onFailure(e);
            }
        });
    }
}
