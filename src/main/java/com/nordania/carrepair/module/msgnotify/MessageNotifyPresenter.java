/*
 * Connects the message view to MessageNotifyModel: it starts a fetch for a page and type, and
 * reports either the loaded data or the error back to the view, together with that type.
 */
package com.nordania.carrepair.module.msgnotify;

import com.nordania.carrepair.model.messagenotify.MessageNotifyResultBean;

public class MessageNotifyPresenter implements MessageNotifyContract.MessagePresenterContract {

    private MessageNotifyContract.MessageViewContract view;
    private MessageNotifyModel model;

    /**
     * Each presenter creates and keeps its own model instance.
     */
    public MessageNotifyPresenter(MessageNotifyContract.MessageViewContract view) {
        this.view = view;
        this.model = new MessageNotifyModel();
    }

    @Override
    public void loadMessages(int page, int type) {
        // The page and type parameters are captured by the anonymous callback, so each reply is
        // matched with the type of the call that started it, even when several loads overlap.
        model.fetchMessages(page, type, new MessageNotifyContract.MessageDataCallback() {
            @Override
            public void onDataLoaded(MessageNotifyResultBean.DataBean data) {
                // The message type that was asked for goes back with both success and error.
                view.onMessageLoaded(data, type);
            }

            @Override
            public void onError(Exception e) {
                view.onMessageError(e, type);
            }
        });
    }
}
