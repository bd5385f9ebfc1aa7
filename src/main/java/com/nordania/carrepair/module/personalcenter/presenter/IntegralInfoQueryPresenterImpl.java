/*
 * Pages through score records: the view supplies a time cursor and a page size, the querier
 * returns a ScoreDetailBean for that page, and the view receives the bean or the failure. The
 * presenter holds no cursor of its own, so the caller must supply the queryTime for every page.
 */
package com.nordania.carrepair.module.personalcenter.presenter;

import com.nordania.carrepair.module.personalcenter.contract.PersonalCenterApi;
import com.nordania.carrepair.module.personalcenter.bean.ScoreDetailBean;
import com.nordania.carrepair.module.personalcenter.model.IntegralInfoQuerierImpl;

/**
 * Queries one page of score records from the time cursor and relays the bean to the view.
 */
public class IntegralInfoQueryPresenterImpl implements PersonalCenterApi.IntegralInfoQueryPresenter {

    private PersonalCenterApi.ViewCallback<Object> view;
    private PersonalCenterApi.IntegralInfoQuerier remoteModel;

    public IntegralInfoQueryPresenterImpl(PersonalCenterApi.ViewCallback<Object> view) {
        this.view = view;
        // Each presenter creates its own querier, and nothing is shared between instances.
        this.remoteModel = new IntegralInfoQuerierImpl();
    }

    @Override
    public void queryIntegralInfoList(String queryTime, int pageSize) {
        // The callback is typed to ScoreDetailBean, so the view receives the bean itself
        // rather than an untyped object.
        remoteModel.queryIntegralInfoList(queryTime, pageSize, new PersonalCenterApi.ResultCallback<ScoreDetailBean>() {
            @Override
            public void onSuccess(ScoreDetailBean detailBean) {
                // view is typed ViewCallback<Object>, so the bean is handed over as Object and the
                // receiver casts it back to ScoreDetailBean.
                view.onSuccess(detailBean);
            }

            @Override
            public void onFailure(Exception e) {
                view.onFailure(e);
            }
        });
    }
}
