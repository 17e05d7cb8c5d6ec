/*
 * Receives the upload reply through showWorkOcr, the loaded details through showWorkInfo, the save
 * reply through showSaveResult, and an integer code through onErrorCode.
 */
package com.dl.app.ui.user.information.credit.personalprofile.contract;

import com.dl.app.ui.user.information.credit.personalprofile.bean.WorkInfoResponse;
import com.dl.app.ui.user.information.credit.personalprofile.bean.WorkOcrResponse;
import com.ui.model.SubBaseResponse;
import com.ui.mvp.ActionView;

public interface WorkOcrView extends ActionView {

    void showWorkOcr(WorkOcrResponse response);

    void showWorkInfo(WorkInfoResponse response);

    void showSaveResult(SubBaseResponse response);

    void onErrorCode(int code);
}
