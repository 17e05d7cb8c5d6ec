/*
 * Exercises the JsBridge that DlSelfOpenWebViewActivity registers on its system WebView under the
 * name jsBoxWater. Before each test WebPages opens the test page, and the controller, activity and
 * view are kept. call() invokes a handler by name with JSON as the page's script would, runs the
 * main looper so any posted work finishes, and reads back the last JSON sent to
 * jsBoxWaterCallback. assertAnswer checks the shared envelope of that answer: type echoes the
 * handler name, platform is Android and info.code is the result. Side effects are read from
 * Robolectric shadows: started Intents, dialogs, the clipboard and files.
 */
package com.dl.app.hybridself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import com.base.webview.plugin.JsBridge;
import com.dl.app.hybridself.activity.DlSelfOpenWebViewActivity;
import com.dl.app.testing.AppReset;
import com.dl.app.testing.TestServer;
import com.dl.app.ui.MainTabActivity;
import com.dl.app.ui.splash.SplashActivity;
import com.dl.app.ui.user.login.LoginActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

/**
 * Each handler called through window.jsBoxWater as a page calls it, and the page's answer read back.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    @Rule
    public final AppReset appReset = new AppReset();

    /**
     * Kept so that a test can move the screen through pause, stop, restart and resume.
     */
    private ActivityController<DlSelfOpenWebViewActivity> controller;
    private DlSelfOpenWebViewActivity web;
    private WebView webView;

    @BeforeClass
    public static void server() {
        // Fetched once per class so that the shared server is running before any page opens.
        TestServer.get();
    }

    @Before
    public void openPage() {
        controller = WebPages.open(WebPages.PAGE);
        web = controller.get();
        webView = WebPages.webView(web);
    }

    /** Calls the handler as the page does and returns the answer the page got (null for none). */
    private JSONObject call(String name, String json) throws Exception {
        // Taking the registered object from the shadow and calling exec on it reaches the same
        // entry point the page's script uses, without running any JavaScript.
        JsBridge bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("jsBoxWater");
        // a marker, so that an answer equal to the last one still counts as new
        webView.evaluateJavascript("//before " + name, null);
        bridge.exec(name, json);
        // Handlers may post their work and their answer to the main thread; idling runs all of it
        // before the answer is read.
        shadowOf(Looper.getMainLooper()).idle();
        return WebPages.lastAnswer(webView, "jsBoxWaterCallback");
    }

    private static void assertAnswer(JSONObject answer, String type, int code) throws Exception {
        assertNotNull("no answer for " + type, answer);
        assertEquals(type, answer.getString("type"));
        assertEquals("Android", answer.getString("platform"));
        assertEquals(code, answer.getJSONObject("info").getInt("code"));
    }

    private static String nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An explicit Intent is reported by its class name, an implicit one by its action, and no
        // Intent as null; each call also takes the Intent off the queue, so the next call sees the
        // next launch.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    @Test
    public void configSetsTheTitleBar() throws Exception {
        // The title is copied from titleLabel as given, while the right label's func "3" must
        // produce the expected right-button text.
        assertAnswer(call("Config", "{\"info\":{\"titleLabel\":{\"title\":\"My bills\"},\"rightLabel\":{\"func\":\"3\"}}}"), "Config", 1);
        assertEquals("My bills", WebPages.titleBar(web).titleText.getText().toString());
        assertEquals("刷新", WebPages.titleBar(web).getRightText());
    }

    @Test
    public void alertAndHintShowTheirDialogs() throws Exception {
        assertAnswer(call("Hint", "{\"info\":{\"message\":\"Check your data\"}}"), "Hint", 1);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        hint.dismiss();

        // Alert with code "6" shows a loading dialog with the message, and code "7" must hide that
        // same dialog; both calls answer code 1.
        assertAnswer(call("Alert", "{\"info\":{\"code\":\"6\",\"message\":\"Saving\"}}"), "Alert", 1);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertAnswer(call("Alert", "{\"info\":{\"code\":\"7\"}}"), "Alert", 1);
        // The same Dialog object is checked, so code 7 must hide the existing dialog rather than
        // open another one.
        assertFalse(loading.isShowing());
    }

    @Test
    public void copyShareFillsTheClipboard() throws Exception {
        assertAnswer(call("copyShare", "{\"info\":{\"message\":\"INVITE-42\"}}"), "copyShare", 1);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The message must arrive unchanged as the text of the first clip item.
        assertEquals("INVITE-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void xieYiAndOpenPageOpenPages() throws Exception {
        String contract = "https://h5.shop.example/public/contract.html";
        assertAnswer(call("XieYi", "{\"info\":{\"url\":\"" + contract + "\"}}"), "XieYi", 1);
        // XieYi opens the plain https URL in a new self-stack web screen, passing it in the
        // hybrid_url extra.
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DlSelfOpenWebViewActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(contract, first.getStringExtra("hybrid_url"));

        // The hybrid link carries the real page URL, URL-encoded, in its url parameter; OpenPage
        // must decode it and pass the title on in hybrid_title.
        String hybrid = "hybrid://yinni0001.app?url=" + URLEncoder.encode("https://h5.shop.example/public/company.html", "UTF-8");
        assertAnswer(call("OpenPage", "{\"info\":{\"url\":\"" + hybrid + "\",\"title\":\"About\"}}"), "OpenPage", 1);
        Intent second = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://h5.shop.example/public/company.html", second.getStringExtra("hybrid_url"));
        assertEquals("About", second.getStringExtra("hybrid_title"));
    }

    @Test
    public void cameraAndAlbumAnswersWithThePickedImage() throws Exception {
        // CameraAndAlbum gives no answer at first: it shows a dialog and waits for an image.
        assertEquals(null, call("CameraAndAlbum", "{\"info\":{\"mark\":\"idFront\"}}"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the album opens: the screen stops and the next page load must not lose the waiting handler
        controller.pause().stop();
        // The WebViewClient callback is fired directly, as a page load starting while the screen
        // is stopped would fire it.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, WebPages.PAGE, null);
        // A 4×4 PNG is written to the cache dir so that the result Uri points to a file that can
        // be decoded.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        controller.restart().resume();

        // The activity result carries the picture's file Uri as its data; idling lets the handler
        // read the picture and post its answer to the page.
        web.onActivityResult(3021, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject answer = WebPages.lastAnswer(webView, "jsBoxWaterCallback");
        assertAnswer(answer, "CameraAndAlbum", 1);
        assertEquals("idFront", answer.getJSONObject("info").getString("mark"));
        // The mark from the request must come back unchanged, and the image must arrive as
        // non-empty Base64 text.
        assertFalse(answer.getJSONObject("info").getString("imageBase64").isEmpty());
    }

    @Test
    public void setAppDataIsReadBackByGetAppData() throws Exception {
        // content is itself JSON, so it is escaped twice: once for the Java literal and once
        // inside the outer JSON.
        assertAnswer(call("SetAppData", "{\"info\":{\"mark\":\"draft\",\"content\":\"{\\\"amount\\\":500}\"}}"), "SetAppData", 1);
        JSONObject answer = call("GetAppData", "{\"info\":{\"mark\":\"draft\"}}");
        assertAnswer(answer, "GetAppData", 1);
        // GetAppData returns the stored content under info.message, as the exact string saved for
        // that mark.
        assertEquals("{\"amount\":500}", answer.getJSONObject("info").getString("message"));
    }

    @Test
    public void leavePageFinishesTheScreen() throws Exception {
        assertAnswer(call("LeavePage", "{}"), "LeavePage", 1);
        // LeavePage answers first and then finishes the web screen.
        assertTrue(web.isFinishing());
    }

    @Test
    public void tokenAlertLogsOutToTheLoginScreen() throws Exception {
        assertAnswer(call("TokenAlert", "{}"), "TokenAlert", 1);
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    @Test
    public void appAndSettingsAndTabHandlersOpenTheirTargets() throws Exception {
        // With the app's own package name as appId, the screen that starts must be SplashActivity.
        assertAnswer(call("OpenApp", "{\"info\":{\"appId\":\"" + web.getPackageName() + "\"}}"), "OpenApp", 1);
        assertEquals(SplashActivity.class.getName(), nextStarted());
        assertAnswer(call("OpenSystemSetting", "{}"), "OpenSystemSetting", 1);
        // OpenSystemSetting starts an implicit Intent with the app-details settings action, so
        // nextStarted reports that action.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted());
        assertAnswer(call("gnhHDMainTabRoutes", "{\"info\":{\"type\":\"home\"}}"), "gnhHDMainTabRoutes", 1);
        assertEquals(MainTabActivity.class.getName(), nextStarted());
        assertAnswer(call("CustomUserLogin", "{}"), "CustomUserLogin", 1);
        assertEquals(LoginActivity.class.getName(), nextStarted());
        // without the main tabs open there is nothing to go back to
        assertAnswer(call("SystemMaintain", "{\"info\":{\"message\":\"Maintenance until 02:00\"}}"), "SystemMaintain", 1);
    }

    @Test
    public void webLoadCompleteShowsThePage() throws Exception {
        assertAnswer(call("WebLoadComplete", "{}"), "WebLoadComplete", 1);
        // The page is shown after a delay; moving the clock on 800 ms lets that delayed step run,
        // after which the title bar status must be 0.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(800));
        assertEquals(0, WebPages.titleBar(web).getCurrentStatus());
    }

    @Test
    public void saveImageWritesToPictures() throws Exception {
        // The image arrives as a data: URL carrying a Base64 PNG, the way a page sends it.
        String png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
        assertAnswer(call("saveImage", "{\"info\":{\"content\":\"data:image/png;base64," + png + "\"}}"), "saveImage", 1);
        File[] saved = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file must be in the public Pictures directory after one save.
        assertEquals(1, saved.length);
    }

    @Test
    public void unknownNameAnswersNothingAndTheBridgeStillWorks() throws Exception {
        // An unknown handler name gets no answer at all, and the screen stays open.
        assertEquals(null, call("NoSuchHandler", "{\"info\":{}}"));
        assertFalse(web.isFinishing());
        // A later valid call must still be answered, which shows the unknown name left the bridge
        // usable.
        assertAnswer(call("Hint", "{\"info\":{\"message\":\"still here\"}}"), "Hint", 1);
    }
}
