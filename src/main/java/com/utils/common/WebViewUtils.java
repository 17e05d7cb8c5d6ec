/*
 * Detaches the view from its parent ViewGroup, then stops loading if it is either the system or
 * the X5 WebView. Any other View is only detached, and null is ignored.
 */
package com.utils.common;

import android.view.View;
import android.view.ViewGroup;

/**
 * Releases a page's web view (system or X5) before the caller destroys it.
 */
public class WebViewUtils {

    public static void release(View webView) {
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        if (webView instanceof android.webkit.WebView) {
            ((android.webkit.WebView) webView).stopLoading();
        } else if (webView instanceof com.tencent.smtt.sdk.WebView) {
            ((com.tencent.smtt.sdk.WebView) webView).stopLoading();
        }
    }
}
