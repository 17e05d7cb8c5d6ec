/*
 * Logs the current user out by reading the id and token from UserManager, sending them through
 * LogoutModel and reporting through SmsView. With no network it shows a message and sends nothing.
 * Otherwise a loading dialog covers the request, a non-null reply goes to showStatus, and a null
 * reply or any failure shows the generic error.
 */
package com.dl.app.ui.user.login.presenter;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.ui.user.UserManager;
import com.dl.app.ui.user.login.model.LogoutModel;
import com.dl.app.ui.user.login.model.SmsView;
import com.network.client.callback.ResponseCallback;
import com.ui.model.SubBaseResponse;
import com.utils.common.NetworkUtils;

public class LogoutPresenter {
    private LogoutModel model;
    private SmsView view;

    public LogoutPresenter(SmsView smsView) {
        view = smsView;
        model = new LogoutModel();
    }

    public void logout() {
        if (!NetworkUtils.isNetworkAvailable(MainApp.appContext)) {
            view.showMessage(MainApp.appContext.getString(R.string.network_is_not_available), false);
            return;
        }
        view.showLoadingDialog(MainApp.appContext.getString(R.string.network_submit_available), true);
        // The id and token are read at call time, so whatever UserManager holds when logout() runs
        // is what gets sent.
        model.logout(UserManager.getInstance().getUserId(), UserManager.getInstance().getToken(),new ResponseCallback<SubBaseResponse>() {
            @Override
            public void onSuccess(SubBaseResponse subBaseResponse) {
                // The dialog is dismissed first in both callbacks, before the result or error is shown.
                view.dismissLoadingDialog();
                if (subBaseResponse != null) {
                    view.showStatus(subBaseResponse);
                } else {
                    view.showMessage(R.string.network_is_error_available, false);
                }
            }

            @Override
            public void onFailure(int errorCode, String errMsg) {
                view.dismissLoadingDialog();
                view.showMessage(R.string.network_is_error_available, false);
            }
        });
    }
}
