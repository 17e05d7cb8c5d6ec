/*
 * Drives the SMS login screen. Each request first checks the network, shows a loading dialog,
 * calls LoginModel, and reports back through LoginView. In both callbacks the dialog is dismissed
 * before anything else is shown. A null success body and any failure both end in the same generic
 * error message, so errorCode and errMsg never reach the view.
 */
package com.dl.app.ui.user.login.presenter;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.ui.user.login.bean.LoginResponse;
import com.dl.app.ui.user.login.model.LoginModel;
import com.dl.app.ui.user.login.model.LoginView;
import com.network.client.callback.ResponseCallback;
import com.ui.model.SubBaseResponse;
import com.utils.common.NetworkUtils;

public class LoginPresenter {
    private LoginModel model;
    private LoginView view;

    public LoginPresenter(LoginView aView) {
        view = aView;
        model=new LoginModel();
    }

    public void requestSmsCode(String mobile){
        // With no network the request is not sent and no dialog is opened, so nothing needs
        // dismissing.
        if (!NetworkUtils.isNetworkAvailable(MainApp.appContext)) {
            view.showMessage(MainApp.appContext.getString(R.string.network_is_not_available), false);
            return;
        }
        view.showLoadingDialog(MainApp.appContext.getString(R.string.network_submit_available), true);
        model.sendSmsCode(mobile, new ResponseCallback<SubBaseResponse>() {
            @Override
            public void onSuccess(SubBaseResponse subBaseResponse) {
                view.dismissLoadingDialog();
                // A success callback can still carry a null body, and that case is shown as an
                // error rather than passed to the view.
                if (subBaseResponse!=null) {
                    view.showResult(subBaseResponse);
                }else {
                    view.showMessage(R.string.network_is_error_available,false);
                }

            }

            @Override
            public void onFailure(int errorCode, String errMsg) {
                view.dismissLoadingDialog();
                view.showMessage(R.string.network_is_error_available,false);
            }
        });
    }
    /**
     * Follows the same flow as requestSmsCode, but a non-null reply goes to showLoginResult.
     */
    public void login(String mobile,String smsCode){
        if (!NetworkUtils.isNetworkAvailable(MainApp.appContext)) {
            view.showMessage(MainApp.appContext.getString(R.string.network_is_not_available), false);
            return;
        }
        view.showLoadingDialog(MainApp.appContext.getString(R.string.network_submit_available), true);
        model.checkLogin(mobile, smsCode, new ResponseCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                view.dismissLoadingDialog();
                if (loginResponse != null) {
                    view.showLoginResult(loginResponse);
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
