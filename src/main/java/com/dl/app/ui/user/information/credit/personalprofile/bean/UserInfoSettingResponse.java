/*
 * Wraps the picker option lists as data; ProfileConfigView.showConfig receives this type.
 */
package com.dl.app.ui.user.information.credit.personalprofile.bean;

import com.ui.model.BaseResponse;

public class UserInfoSettingResponse extends BaseResponse {

    public UserInfoSetting data;

    @Override
    public String toString() {
        return "UserStatusResponse{" +
                "data=" + data +
                '}';
    }
}
