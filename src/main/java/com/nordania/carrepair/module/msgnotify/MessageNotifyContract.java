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
         * page and type are passed straight into the request body.
         */
        void fetchMessages(int page, int type, MessageDataCallback callback);
    }

    public interface MessageViewContract extends ActivityContract {
        /**
         * type is echoed back so the view can tell which kind of message the result is for.
         */
        void onMessageLoaded(MessageNotifyResultBean.DataBean data, int type);

        void onMessageError(Exception e, int type);
    }

    public interface MessagePresenterContract extends BaseCallback {
        void loadMessages(int page, int type);
    }

    /**
     * Exactly one of the two methods is called for each fetch.
     */
    public interface MessageDataCallback {
        void onDataLoaded(MessageNotifyResultBean.DataBean data);
        void onError(Exception e);
    }
}
