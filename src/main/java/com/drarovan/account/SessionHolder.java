/*
 * Holds the current-user source so that WebSessionHelper can read user and device values at each
 * cookie sync.
 */
package com.drarovan.account;

/**
 * Holds the app's source of the current user for the X5 cookie helper.
 */
public class SessionHolder {

    /**
     * Asked at every use, never cached.
     */
    public interface UserInfo {
        String getUserId();

        String getToken();

        String getPhone();

        String getLng();

        String getLat();

        String getDeviceId();
    }

    /**
     * Null until setUserInfo is called; WebSessionHelper skips syncing while it is null.
     */
    private UserInfo userInfo;

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
