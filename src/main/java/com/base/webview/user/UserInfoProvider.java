/*
 * Implemented by the app to supply user, location and device values as strings. CookieHelper
 * writes a null return as an empty cookie.
 */
package com.base.webview.user;

/**
 * Where the web library reads the current user from; asked at every use, never cached.
 */
public interface UserInfoProvider {

    String getUserId();

    String getToken();

    String getUserAgent();

    String getLng();

    String getLat();

    String getPhone();

    String getDeviceId();
}
