package com.dl.app.ui.mainTabs.mine.contract;

import com.dl.app.MainApp;
import com.dl.app.server.ApiConfig;
import com.dl.app.ui.user.login.bean.LoginResponse;
import com.network.client.HttpRequest;
import com.network.client.callback.ResponseCallback;
import com.utils.common.NetworkUtils;

public class UserInfoPresenter extends UserInfoContract.UserInfoBasePresenter {
    public void loadUserInfo() {
        // Without a network the request is skipped silently and the view gets no dismissLoadingDialog().
        if (!NetworkUtils.isNetworkAvailable(MainApp.appContext)) {
            return;
        }

        HttpRequest.builder()
                .url(ApiConfig.buildUrl("/pontus-user/api/v1/user/info"))
                .method(2)
                .build()
                .enqueue(new ResponseCallback<LoginResponse>() {
                    @Override
                    public void onSuccess(final LoginResponse response) {
                        // The view may already be detached when the response arrives.
                        if (getView() == null) return;
                        getView().dismissLoadingDialog();
                        // The dialog is dismissed for any response code, but user info is shown only when
                        // code is 1.
                        if (response.code == 1) {
                            getView().showUserInfo(response);
                        }
                    }


                    @Override
                    public void onFailure(int code, String error) {
                    }
                });
    }
}
