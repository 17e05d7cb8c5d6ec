/*
 * Single mutable slot for the app's UserInfoProvider. Until setUserInfo is called, getUserInfo
 * returns null and the cookie sync does nothing.
 */
package com.base.webview.user;

/**
 * Holds the app's UserInfoProvider for the cookie and user-agent helpers.
 */
public class UserHolder {

    private UserInfoProvider userInfo;

    public UserHolder() {
    }

    public void setUserInfo(UserInfoProvider userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfoProvider getUserInfo() {
        return userInfo;
    }
}
