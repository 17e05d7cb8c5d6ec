/*
 * Loads the privacy agreement for the splash view. It checks connectivity, shows a loading dialog,
 * asks SplashModel for the data, then reports either the agreement or a status back to the view.
 * Status 2 is used only when offline, before any request is sent. Status 3 covers a null response,
 * a code other than 1, and a failed request.
 */
package com.dl.app.ui.splash.presenter;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.ui.splash.bean.PrivacyAgreementResponse;
import com.dl.app.ui.splash.model.SplashModel;
import com.dl.app.ui.splash.model.SplashView;
import com.network.client.callback.ResponseCallback;
import com.utils.common.NetworkUtils;

public class SplashPresenter {

    private SplashView view;
    private SplashModel model;

    public SplashPresenter(SplashView view) {
        this.view = view;
        // Each presenter owns its own model; the view is held for the presenter's lifetime.
        model = new SplashModel();
    }

    public void loadPrivacyAgreement() {
        // Offline returns at once, so no loading dialog is shown and no request is sent.
        if(!NetworkUtils.isNetworkAvailable(MainApp.appContext)) {
            view.showStatus(2);
            return;
        }

        view.showLoadingDialog(R.string.network_wait_available, true);

        model.requestPrivacyAgreement(new ResponseCallback<PrivacyAgreementResponse>() {
            @Override
            public void onSuccess(PrivacyAgreementResponse response) {
                // The dialog is dismissed on every outcome, success or failure, before the result is
                // shown.
                view.dismissLoadingDialog();
                if(response != null){
                    // Only code 1 counts as success; any other code gives status 3 plus a no-data
                    // message, while a null response gives status 3 with no message.
                    if(response.code == 1) {
                        view.showPrivacyAgreement(response);
                    }else{
                        view.showStatus(3);
                        view.showMessage(R.string.network_not_data_available, false);
                    }
                }else{
                    view.showStatus(3);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                view.dismissLoadingDialog();
                // The message is shown before the status, and the failure code and text are not
                // passed on.
                view.showMessage(R.string.network_is_error_available, false);
                view.showStatus(3);
            }
        });
    }

}
