/*
 * Helpers for tests of the plain web screen. open builds DlSelfOpenWebViewActivity from an intent
 * that carries the page url and the title "Help". It runs setup and then drains the main looper,
 * so the page load and queued scripts happen before it returns. webView and titleBar dig views out
 * of that activity's layout, and lastAnswer parses the argument of the last callback the page was
 * called with.
 */
package com.dl.app.hybridself;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dl.app.R;
import com.dl.app.hybridself.activity.DlSelfOpenWebViewActivity;
import com.ui.widget.TitleBarLayout;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens the plain web screen as HybridLauncher does and reads what the page was sent.
 */
final class WebPages {

    static final String PAGE = "https://h5.apphost.example/public/help.html";

    private WebPages() {
    }

    static ActivityController<DlSelfOpenWebViewActivity> open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DlSelfOpenWebViewActivity.class)
                .putExtra("hybrid_url", url).putExtra("hybrid_title", "Help");
        ActivityController<DlSelfOpenWebViewActivity> controller =
                Robolectric.buildActivity(DlSelfOpenWebViewActivity.class, intent).setup();
        // Runs what setup posted to the main looper, so the WebView has loaded before a test reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static WebView webView(android.app.Activity activity) {
        // The WebView is the first child of the market_web container, not the container itself.
        return (WebView) ((ViewGroup) activity.findViewById(R.id.market_web)).getChildAt(0);
    }

    static TitleBarLayout titleBar(android.app.Activity activity) {
        // The title bar is taken as the first child of the content frame.
        return (TitleBarLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The JSON object of the last window.<callback>(...) the page got (jsBoxWaterCallback; X5: jsBoxCallback). */
    static JSONObject lastAnswer(WebView webView, String callback) throws Exception {
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        String call = callback + "(";
        // Null when no script was evaluated, or when the last one does not call this callback.
        if (js == null || !js.contains(call)) {
            return null;
        }
        // Keeps the text after the last "callback(" and drops the final character: for
        // "jsBoxCallback({\"code\":1})" and "jsBoxCallback" it parses {"code":1}.
        return new JSONObject(js.substring(js.lastIndexOf(call) + call.length(), js.length() - 1));
    }
}
