/*
 * Relays invite-code requests from the activity to InviteCodeModel and turns the model's callbacks
 * into view calls: success goes to onCodeLoaded and failure goes to onCodeError.
 */
package com.nordania.carrepair.module.invitecode;

import com.mj.library.base.BasePresenter;

public class InviteCodePresenter extends BasePresenter<InviteCodeActivity> implements InviteCodeContract.InviteCodePresenterContract {
    private InviteCodeContract.InviteCodeViewContract view;
    private InviteCodeContract.InviteCodeModelContract model;

    /**
     * Package-private, so only classes in this package can build it. The model is created here and
     * kept for every later request.
     */
    InviteCodePresenter(InviteCodeContract.InviteCodeViewContract view) {
        this.view = view;
        model = new InviteCodeModel();
    }

    @Override
    public void requestInviteCode() {
        // Each call starts a new fetch. There is no check for a request already in flight, so
        // repeated taps each send one.
        model.fetchInviteCode(new InviteCodeContract.InviteCodeCallback() {
            @Override
            public void onSuccess(String code) {
                view.onCodeLoaded(code);
            }

            @Override
            public void onFailure(Exception e) {
                view.onCodeError(e);
            }
        });
    }
}
