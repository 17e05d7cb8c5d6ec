/*
 * Puts the current user's data where a loaded page can read it. syncCookies reads the
 * UserInfoProvider held by WebViewConfig's UserHolder and writes one cookie per field for the page
 * URL. appendUserAgent adds the app's token to the WebView's user-agent string. Both methods are
 * static and keep no state, and the user is read again on every call, so a call made just before a
 * load reflects the user at that moment.
 */
package com.base.webview.cookie;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.base.webview.WebViewConfig;
import com.base.webview.user.UserHolder;
import com.base.webview.user.UserInfoProvider;

/**
 * Gives pages the user: cookies for the page's URL, and the app's user agent.
 */
public class CookieHelper {

    /**
     * Writes userId, token, phone, lng, lat and deviceId as cookies for the URL (empty values
     * after logout overwrite the old ones). Does nothing for a missing or non-http URL, or before
     * WebViewConfig.init.
     */
    public static void syncCookies(Context context, String url) {
        // The test is only a prefix match on "http", so https URLs pass too, while null and every
        // other scheme get no cookies at all.
        if (url == null || !url.startsWith("http")) {
            return;
        }
        UserHolder holder = WebViewConfig.getInstance().getUserHolder();
        UserInfoProvider user = holder == null ? null : holder.getUserInfo();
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
        // flush writes the cookies just set to persistent storage, so they are not held only in
        // memory.
        cookieManager.flush();
    }

    private static void setCookie(CookieManager cookieManager, String url, String name, String value) {
        // Each call sets a single name=value pair for the URL. The value goes in as returned, with
        // no escaping, and null becomes an empty string rather than being skipped.
        cookieManager.setCookie(url, name + "=" + (value == null ? "" : value));
    }

    /**
     * The WebView's default user agent followed by the app's.
     */
    public static void appendUserAgent(WebView webView, String url, String ua) {
        if (webView == null || ua == null || ua.length() == 0) {
            return;
        }
        WebSettings settings = webView.getSettings();
        String current = settings.getUserAgentString();
        // The endsWith test stops repeated calls from stacking the same token. A UA of "X" with ua
        // "App" becomes "X App". A second call sees that it already ends with "App" and leaves it
        // as it is.
        if (current == null || !current.endsWith(ua)) {
            settings.setUserAgentString((current == null ? "" : current + " ") + ua);
        }
    }
}
