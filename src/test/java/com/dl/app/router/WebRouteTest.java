package com.dl.app.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dl.app.R;
import com.dl.app.hybridself.activity.DlSelfOpenWebViewActivity;
import com.dl.app.testing.AppReset;
import com.dl.app.testing.TestServer;
import com.fendarel.WebRouter;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class WebRouteTest {

    @Rule
    public final AppReset appReset = new AppReset();

    @BeforeClass
    public static void server() {
        // api.base has to point at the stub server before the app is created.
        TestServer.get();
    }

    private static ShadowApplication app() {
        // Activities started through the application context are recorded on its shadow, which
        // getNextStartedActivity reads.
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    @Test
    public void hybridLinkOpensThePlainWebScreenWithItsPage() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String page = "https://h5.apphost.example/public/help.html";

        // The page is percent-encoded, so its own "/" and ":" stay inside the url parameter and
        // are not read as parts of the hybrid link.
        WebRouter.createWithUri("hybrid://yinni0001.app?url=" + URLEncoder.encode(page, "UTF-8")
                + "&r_title=Help").navigate(from);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = app().getNextStartedActivity();
        assertEquals(DlSelfOpenWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Help", started.getStringExtra("hybrid_title"));
        Activity web = Robolectric.buildActivity(DlSelfOpenWebViewActivity.class, started).setup().get();
        // As in WebPages, the WebView is the first child of the market_web container.
        WebView webView = (WebView) ((ViewGroup) web.findViewById(R.id.market_web)).getChildAt(0);
        // apphost pages get the app's version code
        assertTrue(shadowOf(webView).getLastLoadedUrl(),
                shadowOf(webView).getLastLoadedUrl().startsWith(page + "?versionCode="));
    }
}
