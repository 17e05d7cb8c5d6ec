/*
 * Submits a liveness id for checking and reports the outcome to a LivenessView. When offline it
 * stops with a message. Otherwise it shows a loading dialog and calls LivenessApi; when the reply
 * arrives it dismisses the dialog, then either passes the response to showResult or shows a
 * no-data message.
 */
package com.dl.app.ui.liveness.presenter;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.ui.liveness.api.LivenessApi;
import com.dl.app.ui.liveness.api.LivenessView;
import com.network.client.callback.ResponseCallback;
import com.ui.model.SubBaseResponse;
import com.utils.common.NetworkUtils;

public class LivenessPresenter {

    private LivenessView view;
    private LivenessApi api;

    public LivenessPresenter(LivenessView view) {
        this.view = view;
        this.api = new LivenessApi();
    }

    public void submitLiveness(String livenessId) {
        // The network is checked before the dialog opens, so the offline path never has a dialog
        // to dismiss.
        if (!NetworkUtils.isNetworkAvailable(MainApp.appContext)) {
            view.showMessage(R.string.network_is_not_available, false);
            return;
        }
        view.showLoadingDialog(R.string.network_submit_available, true);

        api.requestLiveness(livenessId, new ResponseCallback<SubBaseResponse>() {

            @Override
            public void onSuccess(SubBaseResponse subBaseResponse) {
                // The dialog is dismissed first on both success and failure, so it runs once per request
                // whatever the outcome.
                view.dismissLoadingDialog();
                // A null body is treated like a failure and gets the same no-data message as
                // onFailure.
                if (subBaseResponse != null) {
                    view.showResult(subBaseResponse);
                } else {
                    view.showMessage(R.string.network_not_data_available, false);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                view.dismissLoadingDialog();
                view.showMessage(R.string.network_not_data_available, false);
            }
        });
    }
}
