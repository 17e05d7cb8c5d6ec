package com.dl.app.ui.mainTabs.home.presenter;

import com.dl.app.server.ApiConfig;
import com.dl.app.ui.mainTabs.home.bean.LoanResponse;
import com.network.client.HttpRequest;
import com.network.client.callback.ResponseCallback;

public class HomePresenter extends HomeContract.Presenter {

    /**
     * When clean is true, the loading dialog is shown before the request starts.
     */
    public void loadProducts(boolean clean) {
        if (clean) {
            getView().showLoadingDialog();
        }
        HttpRequest.builder()
                .url(ApiConfig.buildUrl("/pontus-user/api/v1/productList"))
                .build()
                .enqueue(new ResponseCallback<LoanResponse>() {
                    @Override
                    public void onSuccess(LoanResponse response) {
                        // The view may have been detached before the response arrives, so each
                        // callback checks for it first.
                        if (getView() == null) {
                            return;
                        }
                        // The dialog is dismissed on every outcome, even when code is not 1 and no list is
                        // shown.
                        getView().dismissLoadingDialog();
                        if (response.code == 1) {
                            getView().showLoans(response.data.productItem);
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        if (getView() == null) {
                            return;
                        }
                        getView().dismissLoadingDialog();
                    }
                });
    }
}
