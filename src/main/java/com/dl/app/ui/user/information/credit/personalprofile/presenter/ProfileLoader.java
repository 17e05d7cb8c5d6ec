/*
 * Requests a UserInfoSettingResponse through a ProfileConfigRequest and hands it to a
 * ProfileConfigView. load checks connectivity and reports code 2 when offline. Otherwise it shows
 * a loading dialog and starts the request, and every callback path dismisses that dialog first.
 * Errors and null bodies both show a message and report code 3.
 */
package com.dl.app.ui.user.information.credit.personalprofile.presenter;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.ui.user.information.credit.personalprofile.bean.UserInfoSettingResponse;
import com.dl.app.ui.user.information.credit.personalprofile.contract.ProfileConfigRequest;
import com.dl.app.ui.user.information.credit.personalprofile.contract.ProfileConfigView;
import com.network.client.callback.ResponseCallback;
import com.utils.common.NetworkUtils;

public class ProfileLoader {
    private ProfileConfigView view;
    private ProfileConfigRequest model;

    public ProfileLoader(ProfileConfigView view) {
        this.view = view;
        model = new ProfileConfigRequest();
    }

    /**
     * Unlike the other loads in these presenters, this one opens its own loading dialog before the
     * request, so callers do not need to.
     */
    public void load(){
        if (!NetworkUtils.isNetworkAvailable(MainApp.appContext)) {
            view.onErrorCode(2);
            return;
        }
        view.showLoadingDialog(MainApp.appContext.getString(R.string.network_submit_available), true);

        model.requestConfig(new ResponseCallback<UserInfoSettingResponse>() {
            @Override
            public void onSuccess(UserInfoSettingResponse result) {
                // A null body is treated like a failed request: dismiss, show the no-data
                // message, then code 3.
                if (result != null) {
                    view.dismissLoadingDialog();
                    view.showConfig(result);
                } else {
                    view.dismissLoadingDialog();
                    view.showMessage(R.string.network_not_data_available, false);
                    view.onErrorCode(3);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The server's code and msg are not passed on; the view gets only the generic
                // network-error message and code 3.
                view.dismissLoadingDialog();
                view.showMessage(R.string.network_is_error_available, false);
                view.onErrorCode(3);
            }
        });
    }
}
