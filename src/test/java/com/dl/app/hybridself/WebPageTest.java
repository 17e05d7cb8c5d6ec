/*
 * Checks how the two web screens behave around their pages: link routing in the WebViewClient,
 * geolocation prompts in the WebChromeClient, the error and retry states of the title bar, and the
 * X5 screen's jsBox bridge. The self-stack DlSelfOpenWebViewActivity is opened through WebPages,
 * while the X5 DlOpenWebViewActivity is built from an Intent carrying hybrid_url and hybrid_title.
 * Client callbacks are called directly on the clients the shadows hold, and results are read from
 * shadows, dialogs and the title bar.
 */
package com.dl.app.hybridself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dl.app.R;
import com.dl.app.hybrid.activity.DlOpenWebViewActivity;
import com.dl.app.hybrid.view.CustomBaseWebView;
import com.dl.app.hybridself.activity.DlSelfOpenWebViewActivity;
import com.drarovan.plugin.JsBridge;
import com.dl.app.testing.AppReset;
import com.dl.app.testing.TestServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Rule
    public final AppReset appReset = new AppReset();

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void httpLinkLoadsInPlaceAndTelLinkDials() {
        DlSelfOpenWebViewActivity web = WebPages.open(WebPages.PAGE).get();
        WebView webView = WebPages.webView(web);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // An https link returns false, so the WebView loads it in place and no other screen
        // starts.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://h5.apphost.example/public/order.html"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A tel: link returns true and starts a dial Intent with the same URI instead of loading
        // it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:02112345678"));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02112345678", dial.getDataString());
    }

    @Test
    public void linkWithoutAHostLoadsInPlace() {
        WebView webView = WebPages.webView(WebPages.open(WebPages.PAGE).get());
        String link = "https://h5.apphost.example/public/order.html";
        // Both HybridWebViewClient kinds are built with null arguments and must still let an https
        // link load in place; the second one even gets a null view, so its decision for such links
        // must not touch the view.
        assertFalse(new com.dl.app.hybridself.webclient.HybridWebViewClient(null, null).shouldOverrideUrlLoading(webView, link));
        assertFalse(new com.dl.app.hybrid.web.HybridWebViewClient(null, null).shouldOverrideUrlLoading(null, link));
    }

    /** Both stacks ask the user before a page gets the location, and pass on the answer. */
    @Test
    public void locationIsSharedOnlyWhenTheUserAllows() {
        final List<Boolean> answers = new ArrayList<>();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(allow);
        // The self-stack prompt is not answered until the user taps, so the list stays empty until
        // a button in its dialog is clicked.
        WebView self = WebPages.webView(WebPages.open(WebPages.PAGE).get());
        shadowOf(self).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://h5.apphost.example", callback);
        assertTrue(answers.isEmpty());
        // hint_btn allows, which adds true; this is checked below, once the X5 prompt is also
        // shown but not yet answered.
        ShadowDialog.getLatestDialog().findViewById(R.id.hint_btn).performClick();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DlOpenWebViewActivity.class)
                .putExtra("hybrid_url", WebPages.PAGE).putExtra("hybrid_title", "Help");
        DlOpenWebViewActivity x5 = Robolectric.buildActivity(DlOpenWebViewActivity.class, intent).setup().get();
        // Under Robolectric the X5 view wraps a system WebView, and getView returns it so that the
        // chrome client can be reached through its shadow.
        WebView inner = (WebView) ((CustomBaseWebView) x5.findViewById(R.id.market_web)).getView();
        shadowOf(inner).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://h5.apphost.example", callback);
        assertEquals(Arrays.asList(true), answers);
        // hint_btn_del refuses, so the X5 prompt passes false to the same callback.
        ShadowDialog.getLatestDialog().findViewById(R.id.hint_btn_del).performClick();
        assertEquals(Arrays.asList(true, false), answers);
    }

    @Test
    public void loadErrorShowsErrorStateAndRetryReloads() {
        DlSelfOpenWebViewActivity web = WebPages.open(WebPages.PAGE).get();
        WebView webView = WebPages.webView(web);
        // The URL the page was first loaded with, kept to show that retry reloads exactly this
        // URL.
        String built = shadowOf(webView).getLastLoadedUrl();

        // A failed host lookup for the page's own URL must put the title bar into status 6.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP,
                "host lookup", built);
        assertEquals(6, WebPages.titleBar(web).getCurrentStatus());
        // what the client's about:blank error page leaves in a real WebView (Robolectric keeps the URL)
        webView.loadUrl("about:blank");

        // Retry must switch the title bar to status 5 and reload the original URL rather than
        // about:blank.
        web.findViewById(R.id.tv_error_retry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, WebPages.titleBar(web).getCurrentStatus());
        assertEquals(built, shadowOf(webView).getLastLoadedUrl());

        // Progress 100 followed by 800 ms of clock time must bring the status back to 0.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(0, WebPages.titleBar(web).getCurrentStatus());
    }

    /** An X5 page's window.jsBox runs the app's registered handlers and is answered through window.jsBoxCallback. */
    @Test
    public void x5PageBridgeRunsTheAppsHandlers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DlOpenWebViewActivity.class)
                .putExtra("hybrid_url", WebPages.PAGE).putExtra("hybrid_title", "Help");
        DlOpenWebViewActivity x5 = Robolectric.buildActivity(DlOpenWebViewActivity.class, intent).setup().get();
        CustomBaseWebView webView = x5.findViewById(R.id.market_web);
        // under Robolectric X5 runs on its system-WebView fallback
        android.webkit.WebView inner = (android.webkit.WebView) webView.getView();
        // The screen loads the page with a versionCode query parameter appended.
        assertTrue(shadowOf(inner).getLastLoadedUrl().startsWith(WebPages.PAGE + "?versionCode="));
        JsBridge jsBox = (JsBridge) shadowOf(inner).getJavascriptInterface("jsBox");

        // exec returns true when a handler is registered under the name; the title change happens
        // on the main looper, so it is idled first.
        assertTrue(jsBox.exec("Config", "{\"info\":{\"titleLabel\":{\"title\":\"My bills\"}}}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("My bills", WebPages.titleBar(x5).titleText.getText().toString());

        // SetAppData runs before GetAppData, so GetAppData finds the stored content; only the last
        // answer, GetAppData's, is read.
        assertTrue(jsBox.exec("SetAppData", "{\"info\":{\"mark\":\"draft\",\"content\":\"500\"}}"));
        assertTrue(jsBox.exec("GetAppData", "{\"info\":{\"mark\":\"draft\"}}"));
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject answer = WebPages.lastAnswer(inner, "jsBoxCallback");
        assertEquals("GetAppData", answer.getString("type"));
        // The content "500" must come back as info.message exactly as it was stored.
        assertEquals("500", answer.getJSONObject("info").getString("message"));

        // exec returns false when no handler is registered under the name.
        assertFalse(jsBox.exec("NoSuchHandler", "{}"));
    }
}
