/*
 * Checks connectivity, shows a loading dialog, then has FeedbackModel send the text together with
 * the current user's phone number from UserManager. Replies come back on the view: a non-null
 * response goes to showResult, while a null response or a failure shows a generic network error.
 */
package com.dl.app.ui.settings.presenter;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.ui.settings.feedback.FeedbackModel;
import com.dl.app.ui.settings.feedback.FeedbackView;
import com.dl.app.ui.user.UserManager;
import com.network.client.callback.ResponseCallback;
import com.ui.model.SubBaseResponse;
import com.utils.common.NetworkUtils;

public class FeedbackPresenter {

    private FeedbackModel model;
    private FeedbackView view;

    public FeedbackPresenter(FeedbackView view) {
        this.view = view;
        this.model = new FeedbackModel();
    }

    public void submitFeedback(String content) {
        // With no network nothing is sent and no loading dialog appears, so there is nothing to
        // dismiss.
        if (!NetworkUtils.isNetworkAvailable(MainApp.appContext)) {
            view.showMessage(MainApp.appContext.getString(R.string.network_is_not_available), false);
            return;
        }
        // The loading dialog shown here is dismissed in both callbacks, so each new callback
        // path must dismiss it too.
        view.showLoadingDialog(MainApp.appContext.getString(R.string.network_submit_available), true);

        model.submit(content, UserManager.getInstance().getPhone(), new ResponseCallback<SubBaseResponse>() {
            @Override
            public void onSuccess(SubBaseResponse response) {
                view.dismissLoadingDialog();
                // A success call without a body is handled like a failure.
                if (response != null) {
                    view.showResult(response);
                } else {
                    view.showMessage(R.string.network_is_error_available, false);
                }
            }

            @Override
            public void onFailure(int errCode, String message) {
                view.dismissLoadingDialog();
                view.showMessage(R.string.network_is_error_available, false);
            }
        });

    }
}
