/*
 * Builds short JavaScript snippets and runs them in a WebView on the main thread. Handler answers
 * are spliced in as raw text, so the json argument must already be a valid JavaScript expression.
 */
package com.base.webview.plugin;

import android.os.Looper;
import android.webkit.WebView;

/**
 * Native to page calls. Pages define window.jsBoxWaterCallback(result) for handler answers and host
 * events, and window.jsBoxWaterShare() for the share button. evaluateJavascript leaves the page URL
 * alone.
 */
public class JsCaller {

    private final WebView webView;

    public JsCaller(WebView webView) {
        this.webView = webView;
    }

    public void evaluate(String json) {
        sendCallbackResult(webView, json);
    }

    public static void sendCallbackResult(WebView webView, String json) {
        run(webView, "window.jsBoxWaterCallback && window.jsBoxWaterCallback(" + json + ")");
    }

    public static void shareSelect(WebView webView) {
        run(webView, "window.jsBoxWaterShare && window.jsBoxWaterShare()");
    }

    private static void run(final WebView webView, final String script) {
        if (webView == null) {
            return;
        }
        // evaluateJavascript must be called on the UI thread. On that thread the script runs at
        // once; from any other thread it is posted to the view's queue.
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
