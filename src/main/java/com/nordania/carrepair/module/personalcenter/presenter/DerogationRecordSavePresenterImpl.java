/*
 * Forwards one reduction record to a saver it creates, keeping the argument order: the amount as a
 * double, then vin, falseOe, trueOe and remarks. The presenter keeps no record of earlier saves,
 * so each call is independent.
 */
package com.nordania.carrepair.module.personalcenter.presenter;

import com.nordania.carrepair.module.personalcenter.contract.PersonalCenterApi;
import com.nordania.carrepair.module.personalcenter.model.DerogationRecordSaverImpl;

/**
 * Adapts the reduction-record save to the remote saver built here; each call starts one save.
 */
public class DerogationRecordSavePresenterImpl implements PersonalCenterApi.DerogationRecordSavePresenter {

    private PersonalCenterApi.ViewCallback<Object> view;
    private PersonalCenterApi.DerogationRecordSaver remoteModel;

    public DerogationRecordSavePresenterImpl(PersonalCenterApi.ViewCallback<Object> view) {
        this.view = view;
        // Built per presenter, so two presenters never share a saver.
        this.remoteModel = new DerogationRecordSaverImpl();
    }

    @Override
    public void save(double derogationAmount, String vin, String falseOe, String trueOe, String remarks) {
        // Both callbacks are empty, so the view is never told whether the save succeeded or
        // failed.
        remoteModel.save(derogationAmount, vin, falseOe, trueOe, remarks, new PersonalCenterApi.ResultCallback() {
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }
}
