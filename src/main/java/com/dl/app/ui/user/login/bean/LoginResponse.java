/*
 * Holds the login reply: the BaseResponse fields plus a data payload with the user's id, token,
 * mobile number, name and level, all kept as strings.
 */
package com.dl.app.ui.user.login.bean;

import com.ui.model.BaseResponse;

import java.io.Serializable;

public class LoginResponse extends BaseResponse {

    public LoginData data;

    @Override
    public String toString() {
        return "SDKRegosterAndLoginResponse{" +
                "data=" + data +
                '}';
    }

    /**
     * This is a non-static inner class, so creating one outside the response needs an enclosing
     * LoginResponse instance.
     */
    public class LoginData implements Serializable{
        public String userId;
        public String userToken;
        public String mobile;
        public String trueName;
        public String level;

        @Override
        public String toString() {
            return "Data{" +
                    "userId='" + userId + '\'' +
                    ", userToken='" + userToken + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", trueName='" + trueName + '\'' +
                    ", level='" + level + '\'' +
                    '}';
        }
    }


}
