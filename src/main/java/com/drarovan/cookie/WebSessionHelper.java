/*
 * Copies the current user's session values from X5Manager's SessionHolder into X5 WebView cookies,
 * and adds the app's channel to a WebView's user agent.
 */
package com.drarovan.cookie;

import android.content.Context;

import com.drarovan.X5Manager;
import com.drarovan.account.SessionHolder;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * The X5 twin of com.base.webview.cookie.CookieHelper.
 */
public class WebSessionHelper {

    /**
     * Writes userId, token, phone, lng, lat and deviceId as cookies for the URL. Does nothing for a
     * missing or non-http URL, or before X5Manager.init.
     */
    public static void syncCookies(Context context, String url) {
        // startsWith("http") also accepts https URLs.
        if (url == null || !url.startsWith("http")) {
            return;
        }
        SessionHolder holder = X5Manager.getInstance().getSessionHolder();
        SessionHolder.UserInfo user = holder == null ? null : holder.getUserInfo();
        // No holder or no user source means no cookies are written or changed.
        if (user == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        setCookie(cookieManager, url, "userId", user.getUserId());
        setCookie(cookieManager, url, "token", user.getToken());
        setCookie(cookieManager, url, "phone", user.getPhone());
        setCookie(cookieManager, url, "lng", user.getLng());
        setCookie(cookieManager, url, "lat", user.getLat());
        setCookie(cookieManager, url, "deviceId", user.getDeviceId());
        // flush writes the cookies to storage so they are kept.
        cookieManager.flush();
    }

    private static void setCookie(CookieManager cookieManager, String url, String name, String value) {
        // A null value is written as an empty cookie, "name=".
        cookieManager.setCookie(url, name + "=" + (value == null ? "" : value));
    }

    /**
     * The WebView's user agent followed by the app's channel.
     */
    public static void setUserAgent(WebView webView, String url, String channel) {
        if (webView == null || channel == null || channel.length() == 0) {
            return;
        }
        WebSettings settings = webView.getSettings();
        String current = settings.getUserAgentString();
        // Appended only when not already at the end, so repeated calls don't stack the channel.
        // Example: "…Mobile" becomes "…Mobile " + channel; a null user agent becomes just the
        // channel.
        if (current == null || !current.endsWith(channel)) {
            settings.setUserAgentString((current == null ? "" : current + " ") + channel);
        }
    }
}
