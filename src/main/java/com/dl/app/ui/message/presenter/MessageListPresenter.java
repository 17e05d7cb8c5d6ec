/*
 * Fetches the message list for a MessageListView. It checks connectivity, shows a loading dialog,
 * asks MessageListModel for the data and maps the outcome onto the view. A response with code 1
 * shows the list. Any other code, a null response or a request error ends in page state 3 with a
 * message.
 */
package com.dl.app.ui.message.presenter;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.ui.message.bean.MessageListResponse;
import com.dl.app.ui.message.api.MessageListModel;
import com.dl.app.ui.message.api.MessageListView;
import com.network.client.callback.ResponseCallback;
import com.utils.common.NetworkUtils;

public class MessageListPresenter {
    private MessageListView view;
    private MessageListModel model;

    public MessageListPresenter(MessageListView view) {
        this.view = view;
        this.model = new MessageListModel();
    }

    public void loadMessages() {
        // When offline, no request is made and no loading dialog is shown.
        if (!NetworkUtils.isNetworkAvailable(MainApp.appContext)) {
            // 2: no network
            view.setViewState(2);
            return;
        }

        view.showLoadingDialog(MainApp.appContext.getString(R.string.network_submit_available), true);

        model.loadMessageList(new ResponseCallback<MessageListResponse>() {
            @Override
            public void onSuccess(MessageListResponse response) {
                // The dialog is dismissed first on every outcome, so it happens whether or not data arrived.
                view.dismissLoadingDialog();

                if (response != null) {
                    // Only code 1 counts as success; for any other code the server's own msg is
                    // shown.
                    if (response.code == 1) {
                        view.showMessageList(response);
                    } else {
                        view.showMessage(response.msg,false);
                        // 3: no data
                        view.setViewState(3);
                    }
                } else {
                    view.setViewState(3);
                    view.showMessage(R.string.network_is_error_available,false);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                view.dismissLoadingDialog();
                // A transport error is handled like a null response: the no-data state plus a
                // generic network error message.
                view.setViewState(3);
                view.showMessage(R.string.network_is_error_available,false);
            }
        });
    }

}
