/*
 * Connects an UpdateView to a newly created AppVersionUpdateModel and relays each model callback
 * unchanged to the view's matching method. No thread switch happens here, so the view is called on
 * whatever thread the model's callbacks run on.
 */
package com.nordania.carrepair.module.appversionupdate;

import com.nordania.carrepair.model.login.AppVersionUpdateBean;
import com.nordania.carrepair.module.appversionupdate.AppVersionUpdateContract.UpdateCallback;
import com.nordania.carrepair.module.appversionupdate.AppVersionUpdateContract.UpdateModel;
import com.nordania.carrepair.module.appversionupdate.AppVersionUpdateContract.UpdatePresenter;
import com.nordania.carrepair.module.appversionupdate.AppVersionUpdateContract.UpdateView;

public class AppVersionUpdatePresenter implements UpdatePresenter {

    private UpdateModel model;
    private UpdateView view;

    public AppVersionUpdatePresenter(UpdateView view) {
        this.view = view;
        // The model is created here rather than passed in, so each presenter owns its own
        // AppVersionUpdateModel.
        this.model = new AppVersionUpdateModel();
    }

    @Override
    public void checkUpdate(String merId) {
        model.requestUpdate(merId, new UpdateCallback() {
            @Override
            public void onSuccess(AppVersionUpdateBean bean) {
                view.onSuccess(bean);
            }

            @Override
            public void onFailure(Exception e) {
                view.onFailure(e);
            }
        });
    }
}
