/*
 * Connects the identity page to IdentityRequest. The view and the request object are fixed in the
 * constructor. Each action checks the network first and sends nothing when offline. Otherwise it
 * shows the loading dialog, starts the request, and in both callbacks dismisses the dialog before
 * reporting to the view. Only loading changes the page state; upload and save only show messages
 * on failure.
 */
package com.dl.app.ui.user.information.autonym.presenter;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.ui.user.information.autonym.api.IdentityRequest;
import com.dl.app.ui.user.information.autonym.api.IdentityView;
import com.dl.app.ui.user.information.autonym.response.UploadOcrImageResponse;
import com.network.client.callback.ResponseCallback;
import com.ui.model.SubBaseResponse;
import com.utils.common.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Loads the stored KTP data, uploads a KTP photo for OCR and saves the identity.
 */
public class IdentityPresenter {
    private IdentityView view;
    private IdentityRequest model;

    public IdentityPresenter(IdentityView view) {
        this.view = view;
        model = new IdentityRequest();
    }

    /**
     * With showLoading false no dialog is shown, but both callbacks still call
     * dismissLoadingDialog. When the device is offline, the page state becomes 2 and no message is
     * shown.
     */
    public void loadIdentityImage(boolean showLoading) {
        if (!NetworkUtils.isNetworkAvailable(MainApp.appContext)) {
            view.setState(2);
            return;
        }
        if (showLoading) {
            view.showLoadingDialog(MainApp.appContext.getString(R.string.network_submit_available), true);
        }
        model.requestIdentity(new ResponseCallback<UploadOcrImageResponse>() {
            @Override
            public void onSuccess(UploadOcrImageResponse result) {
                view.dismissLoadingDialog();
                // Any non-null result goes to the view, even when its data is null, which the
                // response uses to mean nothing has been stored yet.
                if (result != null) {
                    view.showOcrResult(result);
                } else {
                    view.showMessage(R.string.network_not_data_available, false);
                    view.setState(3);
                }
            }

            @Override
            public void onError(int code, String msg) {
                view.dismissLoadingDialog();
                view.showMessage(R.string.network_is_error_available, false);
                view.setState(3);
            }
        });
    }

    /**
     * Sends the photo as {"image_content":"<base64>"}; the answer carries the stored photo's uri
     * and what OCR read from it.
     */
    public void uploadIdentityImage(String base64) {
        // Unlike loading, going offline here leaves the page state unchanged.
        if (!NetworkUtils.isNetworkAvailable(MainApp.appContext)) {
            view.showMessage(R.string.network_is_not_available, false);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("image_content", base64);
        // JSONObject escapes the base64 text as a JSON string, so the body is exactly
        // {"image_content":"…"}.
        JSONObject param = new JSONObject(params);

        view.showLoadingDialog(MainApp.appContext.getString(R.string.network_submit_available), true);
        model.uploadKtpOcr(param.toString(), new ResponseCallback<UploadOcrImageResponse>() {
            @Override
            public void onSuccess(UploadOcrImageResponse result) {
                view.dismissLoadingDialog();
                // A failed upload only shows a message, so the page keeps what it showed before.
                if (result != null) {
                    view.showOcrResult(result);
                } else {
                    view.showMessage(R.string.network_not_data_available, false);
                }
            }

            @Override
            public void onError(int code, String msg) {
                view.dismissLoadingDialog();
                view.showMessage(R.string.network_is_error_available, false);
            }
        });
    }

    /**
     * sex is "0" for male and "1" for female. Only an accepted save (code 1) reaches
     * showSaveResult, which moves the steps on; a refusal shows its message.
     */
    public void saveIdentity(String idCard, String name, String sex) {
        if (!NetworkUtils.isNetworkAvailable(MainApp.appContext)) {
            view.showMessage(R.string.network_not_data_available, false);
            return;
        }
        // The keys idNumber, trueName and gender are the names the save request sends as form
        // parameters.
        Map<String, String> params = new HashMap<>();
        params.put("idNumber", idCard);
        params.put("trueName", name);
        params.put("gender", sex);

        view.showLoadingDialog(MainApp.appContext.getString(R.string.network_submit_available), true);
        model.saveIdentity(params, new ResponseCallback<SubBaseResponse>() {
            @Override
            public void onSuccess(SubBaseResponse result) {
                view.dismissLoadingDialog();
                // The null check comes first, so result.code is read only on an actual response.
                if (result == null) {
                    view.showMessage(R.string.network_not_data_available, false);
                } else if (result.code == 1) {
                    view.showSaveResult(result);
                } else {
                    // The server's own refusal text is shown, rather than a fixed string resource.
                    view.showMessage(result.msg, false);
                }
            }

            @Override
            public void onError(int code, String msg) {
                view.dismissLoadingDialog();
                view.showMessage(R.string.network_is_error_available, false);
            }
        });
    }
}
