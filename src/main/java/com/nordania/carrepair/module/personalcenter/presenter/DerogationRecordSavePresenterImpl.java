package com.nordania.carrepair.module.personalcenter.presenter;

import com.nordania.carrepair.module.personalcenter.contract.PersonalCenterApi;
import com.nordania.carrepair.module.personalcenter.model.DerogationRecordSaverImpl;

/**
 * Adapts the score-submit call to the remote saver built here; each call starts one remote save.
 */
public class DerogationRecordSavePresenterImpl implements PersonalCenterApi.DerogationRecordSavePresenter {

    private PersonalCenterApi.ViewCallback<Object> presenter;
    private PersonalCenterApi.DerogationRecordSaver remoteModel;

    public DerogationRecordSavePresenterImpl(PersonalCenterApi.ViewCallback<Object> presenter) {
        this.presenter = presenter;
        this.remoteModel = new DerogationRecordSaverImpl();
    }

    @Override
    public void save(double score, String content, String date, String createTime, String userId) {
        // Both callbacks are empty, so the presenter is never told whether the save succeeded or
        // failed.
        remoteModel.save(score, content, date, createTime, userId, new PersonalCenterApi.ResultCallback() {
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }
}
