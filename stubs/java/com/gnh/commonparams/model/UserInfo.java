// Stand-in for com.gnh.commonparams (common request parameters), which no registry serves: the user's id and token.
package com.gnh.commonparams.model;

import com.gnh.commonparams.params.UserParams;

public class UserInfo {
    private final UserParams params;

    public UserInfo(UserParams params) {
        this.params = params;
    }

    public String getUserId() {
        return params == null || params.getUserId() == null ? "" : params.getUserId();
    }

    public String getToken() {
        return params == null || params.getToken() == null ? "" : params.getToken();
    }
}
