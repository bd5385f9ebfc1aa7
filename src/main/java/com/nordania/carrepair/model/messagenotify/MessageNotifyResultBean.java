/*
 * Holds the parsed reply of a paged message query as a nested tree: the outer bean wraps DataBean,
 * whose paging fields tell the caller what to request next and whose list holds the message
 * entries. There are no setters, so the values are read-only once the bean exists.
 */
package com.nordania.carrepair.model.messagenotify;

import java.util.List;

/**
 * One page of messages from oauth/message/getMessage: the page to ask for next, whether there is
 * one, and the messages.
 */
public class MessageNotifyResultBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The page number to send on the next request; it only matters while hasMore is true.
         */
        private int nextPageNo;
        private boolean hasMore;
        /**
         * Null unless the reply filled it, and getMessageDatas returns it as is, so callers must
         * check for null before iterating.
         */
        private List<MessageDatasBean> messageDatas;

        public int getNextPageNo() {
            return nextPageNo;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public List<MessageDatasBean> getMessageDatas() {
            return messageDatas;
        }

        public static class MessageDatasBean {
            private String title;
            private String content;
            /**
             * Kept as text; nothing here parses it into a date.
             */
            private String createTime;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
