/*
 * The response wrapper: code and msg come from BaseResponse, and data holds the UserStatus
 * payload, which may be null.
 */
package com.dl.app.ui.user.information.infomationlist.model;

import com.ui.model.BaseResponse;

public class UserStatusResponse extends BaseResponse {

    public UserStatus data;

    @Override
    public String toString() {
        return "UserStatusResponse{" +
                "data=" + data +
                '}';
    }

}
