/*
 * Builds a script string for each page call and runs it through a shared helper that drops calls
 * with no WebView and keeps evaluation on the main thread.
 */
package com.drarovan.plugin;

import android.os.Looper;

import com.tencent.smtt.sdk.WebView;

/**
 * Native to page calls on X5 pages: window.jsBoxCallback(result) for host events and
 * window.jsBoxShare() for the share button.
 */
public class JsInvoker {

    public static void sendCallbackResult(WebView webView, String json) {
        // json is spliced in as raw script, so it must already be a valid literal; the && guard
        // makes the call a no-op when the page never defined the function.
        run(webView, "window.jsBoxCallback && window.jsBoxCallback(" + json + ")");
    }

    public static void callShareSelect(WebView webView) {
        run(webView, "window.jsBoxShare && window.jsBoxShare()");
    }

    private static void run(final WebView webView, final String script) {
        if (webView == null) {
            return;
        }
        // Off the main thread the script is posted through the WebView, so evaluation always
        // happens on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }
}
