package com.dl.app.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import com.dl.app.ui.order.LoanDetailActivity;
import com.dl.app.ui.user.UserManager;
import com.dl.app.ui.user.login.bean.LoginResponse;
import com.dl.app.ui.user.login.LoginActivity;
import com.dl.app.ui.user.login.LoginStateManager;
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
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebRouteTest {

    @Rule
    public final AppReset appReset = new AppReset();

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    @Test
    public void hybridLinkOpensThePlainWebScreenWithItsPage() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String page = "https://h5.apphost.example/public/help.html";

        WebRouter.createWithUri("hybrid://yinni0001.app?url=" + URLEncoder.encode(page, "UTF-8")
                + "&r_title=Help").navigate(from);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = app().getNextStartedActivity();
        assertEquals(DlSelfOpenWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Help", started.getStringExtra("hybrid_title"));
        Activity web = Robolectric.buildActivity(DlSelfOpenWebViewActivity.class, started).setup().get();
        WebView webView = (WebView) ((ViewGroup) web.findViewById(R.id.market_web)).getChildAt(0);
        // apphost pages get the app's version code
        assertTrue(shadowOf(webView).getLastLoadedUrl(),
                shadowOf(webView).getLastLoadedUrl().startsWith(page + "?versionCode="));
    }

    @Test
    public void authRouteWaitsForLoginThenOpens() {
        UserManager.getInstance().logout();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        WebRouter.create("/trade/loan").navigate(from);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
        assertNull(app().getNextStartedActivity());

        // what the login screen does on success
        LoginResponse login = new LoginResponse();
        login.data = login.new LoginData();
        login.data.userId = "1001";
        login.data.userToken = "token-1001";
        UserManager.getInstance().saveLoginInfo(login);
        LoginStateManager.getInstance().notifyState(1);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> opened = new ArrayList<>();
        for (Intent i = app().getNextStartedActivity(); i != null; i = app().getNextStartedActivity()) {
            opened.add(i.getComponent().getClassName());
        }
        assertTrue(opened.toString(), opened.contains(LoanDetailActivity.class.getName()));
    }
}
