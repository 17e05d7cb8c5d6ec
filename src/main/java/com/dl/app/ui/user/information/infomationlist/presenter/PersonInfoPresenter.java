/*
 * Loads the status of each step for a PersonInfoView through ModuleStatusRequest and routes the
 * outcome back. A response goes to showStatus; no network gives state 2; a null result or a
 * failure gives a message and state 3.
 */
package com.dl.app.ui.user.information.infomationlist.presenter;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.ui.user.information.infomationlist.contract.ModuleStatusRequest;
import com.dl.app.ui.user.information.infomationlist.contract.PersonInfoView;
import com.dl.app.ui.user.information.infomationlist.model.UserStatusResponse;
import com.network.client.callback.ResponseCallback;
import com.utils.common.NetworkUtils;

public class PersonInfoPresenter {

    private PersonInfoView view;
    private ModuleStatusRequest model;

    public PersonInfoPresenter(PersonInfoView v) {
        this.view = v;
        model = new ModuleStatusRequest();
    }

    /**
     * 加载各项的状态
     */
    public void loadData(final boolean isShow) {
        // Without network, state 2 is shown and no request is sent, so the dialog is not dismissed
        // either.
        if (!NetworkUtils.isNetworkAvailable(MainApp.appContext)){
            view.showState(2);
            return;
        }
        // true for first loads and retries, which show the loading dialog; false for silent
        // refreshes.
        if (isShow){
            view.showLoadingDialog(MainApp.appContext.getString(R.string.network_submit_available),true);
        }
        model.loadStatus(new ResponseCallback<UserStatusResponse>() {

            @Override
            public void onSuccess(UserStatusResponse result) {
                // The dialog is dismissed first on success, and also on failure.
                view.dismissLoadingDialog();
                // A null result is handled like a failure: the user gets a message and the view
                // gets state 3.
                if (null != result) {
                    view.showStatus(result);
                } else {
                    view.showMessage(R.string.network_not_data_available,false);
                    view.showState(3);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // The dialog is dismissed even if it was never shown, because isShow was false.
                view.dismissLoadingDialog();
                view.showMessage(R.string.network_is_error_available, false);
                view.showState(3);
            }

        });
    }

}
