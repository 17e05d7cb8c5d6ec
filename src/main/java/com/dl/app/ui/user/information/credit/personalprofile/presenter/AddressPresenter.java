/*
 * Loads the user's personal details from the server and saves edits back, sending every outcome to
 * the UserInfoView given to the constructor. Both methods check connectivity first. They then pass
 * a ResponseCallback to the UserInfoRequest created in the constructor, and each callback
 * dismisses the loading dialog before it shows data or a message. A load reports code 2 when
 * offline and code 3 when the request fails or the body is null. The save path reports no codes.
 * No state is kept beyond the view and the request object.
 */
package com.dl.app.ui.user.information.credit.personalprofile.presenter;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.ui.user.information.credit.personalprofile.bean.UserInfoResponse;
import com.dl.app.ui.user.information.credit.personalprofile.contract.UserInfoRequest;
import com.dl.app.ui.user.information.credit.personalprofile.contract.UserInfoView;
import com.network.client.callback.ResponseCallback;
import com.ui.model.SubBaseResponse;
import com.utils.common.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class AddressPresenter {
    /**
     * Receives every result, message and dialog call without a null check, so the constructor
     * needs a non-null view.
     */
    private UserInfoView view;
    private UserInfoRequest model;

    public AddressPresenter(UserInfoView view) {
        this.view = view;
        model = new UserInfoRequest();
    }

    /**
     * Fetches the stored details. When offline it returns at once with code 2 and sends no
     * request. This method opens no loading dialog, yet both callbacks dismiss one, which pairs
     * with any dialog the caller opened before calling.
     */
    public void loadAddress(){
        if (!NetworkUtils.isNetworkAvailable(MainApp.appContext)) {
            view.onErrorCode(2);
            return;
        }
        model.requestUserInfo(new ResponseCallback<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse result) {
                view.dismissLoadingDialog();
                if (result != null) {
                    view.showUserInfo(result);
                } else {
                    // A successful call with a null body is reported like a failure: the no-data
                    // message, then code 3.
                    view.showMessage(R.string.network_not_data_available, false);
                    view.onErrorCode(3);
                }
            }

            @Override
            public void onError(int code, String msg) {
                view.dismissLoadingDialog();
                view.showMessage(R.string.network_is_error_available, false);
                view.onErrorCode(3);
            }
        });
    }

    public void submitAddress(String address, String provinceCode, String cityCode, String areaCode, String maritalCode, String educationCode, String childrenCode, String residenceDurationCode, String whatsApp) {
        // An offline save gives no error code and only shows the no-data message.
        if (!NetworkUtils.isNetworkAvailable(MainApp.appContext)) {
            view.showMessage(R.string.network_not_data_available, false);
            return;
        }
        // Keys are sent exactly as written, including "marrital", so renaming one changes what the
        // server receives. A null argument is stored as a null value, since HashMap accepts nulls.
        Map<String, String> params = new HashMap<>();

        params.put("address", address);
        params.put("province", provinceCode);
        params.put("city", cityCode);
        params.put("area", areaCode);
        params.put("marrital", maritalCode);
        params.put("education", educationCode);
        params.put("childNum", childrenCode);
        params.put("residenceDuration", residenceDurationCode);
        params.put("whatsapp", whatsApp);

        // Set before the request starts, so it precedes any callback's dismissal.
        view.showLoadingDialog(MainApp.appContext.getString(R.string.network_submit_available), true);
        model.saveUserInfo(params, new ResponseCallback<SubBaseResponse>() {
            @Override
            public void onSuccess(SubBaseResponse result) {
                view.dismissLoadingDialog();
                if (result != null) {
                    // Any non-null response goes to showSaveResult as it is; this presenter does
                    // not inspect its contents.
                    view.showSaveResult(result);
                } else {
                    view.showMessage(R.string.network_not_data_available, false);
                }
            }

            // A failed save dismisses the loading dialog and shows the network-error message. It never
            // reports a code.
            @Override
            public void onError(int code, String msg) {
                view.dismissLoadingDialog();
                view.showMessage(R.string.network_is_error_available, false);
            }
        });
    }

}
