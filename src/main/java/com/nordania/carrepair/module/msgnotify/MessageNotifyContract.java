package com.nordania.carrepair.module.msgnotify;

import com.nordania.carrepair.model.messagenotify.MessageNotifyResultBean;
import com.mj.library.base.ActivityContract;
import com.mj.library.base.BaseCallback;

/**
 * 消息通知
 */
public class MessageNotifyContract {

    public interface MessageModelContract {
        /**
         * page and size are passed straight into the request body.
         */
        void fetchMessages(int page, int size, MessageDataCallback callback);
    }

    public interface MessageViewContract extends ActivityContract {
        /**
         * size is echoed back so the view can tell whether the page it got was full.
         */
        void onMessageLoaded(MessageNotifyResultBean.DataBean data, int size);

        void onMessageError(Exception e, int size);
    }

    public interface MessagePresenterContract extends BaseCallback {
        void loadMessages(int page, int size);
    }

    /**
     * Exactly one of the two methods is called for each fetch.
     */
    public interface MessageDataCallback {
        void onDataLoaded(MessageNotifyResultBean.DataBean data);
        void onError(Exception e);
    }
}
