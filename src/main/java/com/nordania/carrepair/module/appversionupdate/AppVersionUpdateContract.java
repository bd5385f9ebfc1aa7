/*
 * Declares the model, view and presenter interfaces of the update check, plus the callback the
 * model reports through. The presenter's checkUpdate calls UpdateModel.requestUpdate, whose
 * UpdateCallback results go to UpdateView's matching onSuccess or onFailure.
 */
package com.nordania.carrepair.module.appversionupdate;

import com.nordania.carrepair.model.login.AppVersionUpdateBean;
import com.mj.library.base.ActivityContract;
import com.mj.library.base.BaseCallback;

public class AppVersionUpdateContract {

    public interface UpdateModel {

        void requestUpdate(String merId, UpdateCallback callback);

    }

    public interface UpdateView extends ActivityContract {

        void onSuccess(AppVersionUpdateBean bean);

        void onFailure(Exception e);

    }

    public interface UpdatePresenter extends BaseCallback {

        void checkUpdate(String merId);

    }


    /**
     * Package-private, so only code in this package, such as the model and presenter, can use it.
     */
    interface UpdateCallback {

        void onSuccess(AppVersionUpdateBean bean);

        void onFailure(Exception e);
    }
}
