/*
 * Loads and saves the user's work details and sends a work photo through uploadWorkOcr, reporting
 * to the WorkOcrView given to the constructor. Each method checks connectivity first, then calls
 * the WorkInfoRequest created in the constructor. Each callback dismisses the loading dialog
 * before it shows a result or a message. Only loadWorkInfo reports error codes: 2 when offline, 3
 * on a failure or a null body. The three requests are independent; none of them reads state left
 * by another.
 */
package com.dl.app.ui.user.information.credit.personalprofile.presenter;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.ui.user.information.credit.personalprofile.bean.WorkInfoResponse;
import com.dl.app.ui.user.information.credit.personalprofile.bean.WorkOcrResponse;
import com.dl.app.ui.user.information.credit.personalprofile.contract.WorkInfoRequest;
import com.dl.app.ui.user.information.credit.personalprofile.contract.WorkOcrView;
import com.network.client.callback.ResponseCallback;
import com.ui.model.SubBaseResponse;
import com.utils.common.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WorkInfoPresenter {
    private WorkOcrView view;
    private WorkInfoRequest model;

    public WorkInfoPresenter(WorkOcrView view) {
        this.view = view;
        model = new WorkInfoRequest();
    }

    /**
     * No loading dialog is opened here, but both callbacks still dismiss one, so any dialog the
     * caller opened beforehand is closed when the request ends.
     */
    public void loadWorkInfo() {
        // When offline, the load reports code 2. The save and upload paths only show a message
        // instead.
        if (!NetworkUtils.isNetworkAvailable(MainApp.appContext)) {
            view.onErrorCode(2);
            return;
        }
        model.requestWorkInfo(new ResponseCallback<WorkInfoResponse>() {
            @Override
            public void onSuccess(WorkInfoResponse result) {
                view.dismissLoadingDialog();
                if (result != null) {
                    view.showWorkInfo(result);
                } else {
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

    /**
     * All nine arguments are sent as strings. path goes under workPhoto, so the server receives it
     * in whatever form the caller passes.
     */
    public void submitWorkInfo(String address, String provinceCode, String cityCode, String areaCode,
                               String tradeCode, String salary, String company, String path, String phone) {
        if (!NetworkUtils.isNetworkAvailable(MainApp.appContext)) {
            view.showMessage(R.string.network_not_data_available, false);
            return;
        }
        // Keys are the field names sent to the server. A null argument becomes a null map value,
        // since HashMap accepts nulls.
        Map<String, String> params = new HashMap<>();

        params.put("companyAddress", address);
        params.put("companyProvince", provinceCode);
        params.put("companyCity", cityCode);
        params.put("companyArea", areaCode);
        params.put("workTrade", tradeCode);
        params.put("monthlySalary", salary);
        params.put("companyName", company);
        params.put("workPhoto", path);
        params.put("workPhone", phone);

        // Set before the save request, so it precedes the callback's dismissal.
        view.showLoadingDialog(MainApp.appContext.getString(R.string.network_submit_available), true);
        model.saveWorkInfo(params, new ResponseCallback<SubBaseResponse>() {
            @Override
            public void onSuccess(SubBaseResponse result) {
                view.dismissLoadingDialog();
                if (result != null) {
                    view.showSaveResult(result);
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
     * When offline it shows network_is_not_available, a different message from the one the save
     * path uses, and reports no code.
     */
    public void uploadImage(String workPhoto){
        if (!NetworkUtils.isNetworkAvailable(MainApp.appContext)) {
            view.showMessage(R.string.network_is_not_available, false);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("image_content", workPhoto);
        // Wraps the photo string in a one-field JSON object, e.g. {"image_content":"<photo>"},
        // whose text becomes the request body.
        JSONObject param = new JSONObject(params);

        // Passes the resource id to a showLoadingDialog overload, where the other methods pass the
        // resolved string.
        view.showLoadingDialog(R.string.network_submit_available, true);
        model.uploadWorkOcr(param.toString(), new ResponseCallback<WorkOcrResponse>() {
            @Override
            public void onSuccess(WorkOcrResponse result) {
                view.dismissLoadingDialog();
                if (result != null) {
                    view.showWorkOcr(result);
                } else {
                    view.showMessage(R.string.network_not_data_available, false);
                }
            }

            @Override
            public void onError(int code, String msg) {
                view.dismissLoadingDialog();
                // A failed upload shows the no-data message, not the network-error message used by
                // the other failures, and reports no code.
                view.showMessage(R.string.network_not_data_available, false);
            }
        });
    }
}
