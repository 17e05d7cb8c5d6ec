/*
 * Models the message list reply: the base response fields plus data, the list of MessageItem
 * entries that MessageListActivity shows.
 */
package com.dl.app.ui.message.bean;

import com.ui.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class MessageListResponse extends BaseResponse {

    public List<MessageItem> data;

    @Override
    public String toString() {
        return "MessageListResponse{" +
                "data=" + data +
                '}';
    }

    /**
     * One message entry: MessageListAdapter reads only createTime and data, and messageId, title
     * and type are kept with it.
     */
    public class MessageItem implements Serializable {
        public String messageId;
        public String title;
        public String type;
        public String data;
        public String createTime;

        @Override
        public String toString() {
            return "MessageList{" +
                    "messageId='" + messageId + '\'' +
                    ", title='" + title + '\'' +
                    ", type='" + type + '\'' +
                    ", data='" + data + '\'' +
                    ", createTime='" + createTime + '\'' +
                    '}';
        }
    }
}
