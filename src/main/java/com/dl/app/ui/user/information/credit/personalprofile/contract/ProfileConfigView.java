/*
 * Receives the parsed option lists through showConfig and an integer error code through
 * onErrorCode.
 */
package com.dl.app.ui.user.information.credit.personalprofile.contract;

import com.dl.app.ui.user.information.credit.personalprofile.bean.UserInfoSettingResponse;
import com.ui.mvp.ActionView;

public interface ProfileConfigView extends ActionView {

    void showConfig(UserInfoSettingResponse response);

    void onErrorCode(int code);

}
