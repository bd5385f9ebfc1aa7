/*
 * Sends one score-add request per addIntegral call. ReportPresenter extends this class and calls
 * addIntegral, so changing the argument order or the callback here also changes what reports send.
 */
package com.nordania.carrepair.module.personalcenter.presenter;

import com.nordania.carrepair.module.personalcenter.contract.PersonalCenterApi;
import com.nordania.carrepair.module.personalcenter.model.IntegralAdderImpl;

/**
 * Forwards the type, VIN code and part number to the integral adder it builds itself.
 */
public class IntegralAddPresenterImpl implements PersonalCenterApi.IntegralAddPresenter {

    private PersonalCenterApi.ViewCallback<Object> view;
    private PersonalCenterApi.IntegralAdder remoteModel;

    public IntegralAddPresenterImpl(PersonalCenterApi.ViewCallback<Object> view) {
        this.view = view;
        // Created per instance, so a subclass gets its own adder through super(view).
        this.remoteModel = new IntegralAdderImpl();
    }

    @Override
    public void addIntegral(String type, String vinCode, String partNumber) {
        // The result callback ignores both outcomes, so the stored view receives nothing from
        // this call.
        remoteModel.addIntegral(type, vinCode, partNumber, new PersonalCenterApi.ResultCallback() {
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }
}
