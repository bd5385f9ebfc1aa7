/*
 * Gives addIntegral a reporting name: report passes its three arguments unchanged to the inherited
 * call.
 */
package com.nordania.carrepair.module.personalcenter.presenter;

import com.nordania.carrepair.module.personalcenter.contract.PersonalCenterApi;

/**
 * Reports an event (e.g. the login) to the server, which adds the points of its rule. The listener
 * is never called, so it may be null.
 */
public class ReportPresenter extends IntegralAddPresenterImpl {

    public ReportPresenter(PersonalCenterApi.ViewCallback<Object> view) {
        // super builds the adder, so each report presenter sends through its own adder.
        super(view);
    }

    public void report(String type, String vinCode, String partNumber) {
        addIntegral(type, vinCode, partNumber);
    }
}
