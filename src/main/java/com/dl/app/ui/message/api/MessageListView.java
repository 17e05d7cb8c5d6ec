/*
 * Callbacks the message list screen implements, so a presenter can show the fetched list and set
 * the page state.
 */
package com.dl.app.ui.message.api;

import com.dl.app.ui.message.bean.MessageListResponse;
import com.ui.mvp.ActionView;

public interface MessageListView extends ActionView {
    /**
     * 显示消息列表
     */
    void showMessageList(MessageListResponse messageListResponse);

    /**
     * 页面状态
     */
    void setViewState(int state);
}
