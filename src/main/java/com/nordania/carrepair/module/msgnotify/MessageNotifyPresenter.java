package com.nordania.carrepair.module.msgnotify;

import com.nordania.carrepair.model.messagenotify.MessageNotifyResultBean;

public class MessageNotifyPresenter implements MessageNotifyContract.MessagePresenterContract {

    private MessageNotifyContract.MessageViewContract view;
    private MessageNotifyModel model;

    public MessageNotifyPresenter(MessageNotifyContract.MessageViewContract view) {
        this.view = view;
        this.model = new MessageNotifyModel();
    }

    @Override
    public void loadMessages(int page, int size) {
        model.fetchMessages(page, size, new MessageNotifyContract.MessageDataCallback() {
            @Override
            public void onDataLoaded(MessageNotifyResultBean.DataBean data) {
                // The size that was asked for, not the number of items received, goes back with
                // both success and error.
                view.onMessageLoaded(data, size);
            }

            @Override
            public void onError(Exception e) {
                view.onMessageError(e, size);
            }
        });
    }
}
