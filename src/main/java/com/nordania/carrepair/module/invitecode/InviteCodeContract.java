/*
 * Declares the model, view and presenter roles of the invite-code screen, plus the callback the
 * model uses to report one fetched code or a failure back to the presenter.
 */
package com.nordania.carrepair.module.invitecode;

import com.mj.library.base.ActivityContract;
import com.mj.library.base.BaseCallback;

public class InviteCodeContract {

  public  interface InviteCodeModelContract {
        void fetchInviteCode(InviteCodeCallback callback);
    }

  public   interface InviteCodeViewContract extends ActivityContract {
        void onCodeLoaded(String code);
        void onCodeError(Exception e);
    }

   public interface InviteCodePresenterContract extends BaseCallback {
        void requestInviteCode();
    }

    /**
     * Package-private: it only links InviteCodeModel and InviteCodePresenter, which share this
     * package.
     */
    interface InviteCodeCallback {
        void onSuccess(String code);
        void onFailure(Exception e);
    }
}
