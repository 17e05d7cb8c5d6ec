/*
 * Receives the loaded profile through showUserInfo, the save reply through showSaveResult, and an
 * integer code through onErrorCode.
 */
package com.dl.app.ui.user.information.credit.personalprofile.contract;

import com.dl.app.ui.user.information.credit.personalprofile.bean.UserInfoResponse;
import com.ui.model.SubBaseResponse;
import com.ui.mvp.ActionView;

public interface UserInfoView extends ActionView {

    void showUserInfo(UserInfoResponse response);

    void showSaveResult(SubBaseResponse response);

    void onErrorCode(int code);

}
