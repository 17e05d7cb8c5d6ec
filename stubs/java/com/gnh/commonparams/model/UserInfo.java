// Stand-in for com.gnh.commonparams (common request parameters), which no registry serves: the user's id and token.
package com.gnh.commonparams.model;

import com.gnh.commonparams.params.UserParams;

public class UserInfo {
    private final UserParams p;

    public UserInfo(UserParams params) {
        p = params;
    }

    public String getUserId() {
        return p == null || p.getUserId() == null ? "" : p.getUserId();
    }

    public String getToken() {
        return p == null || p.getToken() == null ? "" : p.getToken();
    }
}
