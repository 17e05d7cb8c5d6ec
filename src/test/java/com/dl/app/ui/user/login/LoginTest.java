/*
 * Drives the phone-and-SMS-code login flow end to end against a shared stub server, inside
 * Robolectric. Each test opens the login screen through WebRouter, takes the started activity with
 * started(), and then either stops early or runs sendCode, enterCode and logIn. Those steps type
 * into real views, tap through click(), and wait with TestServer.await until the server or
 * UserManager reaches the expected state. Results are checked on the server's recorded state, on
 * UserManager, on toasts and on the activities the app starts.
 */
package com.dl.app.ui.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dl.app.R;
import com.dl.app.config.AppSetup;
import com.dl.app.server.ApiConfig;
import com.dl.app.testing.AppReset;
import com.dl.app.testing.AppRestart;
import com.dl.app.testing.TestServer;
import com.dl.app.ui.settings.FeedBackActivity;
import com.dl.app.ui.user.UserManager;
import com.fendarel.WebRouter;
import com.network.client.HttpRequest;
import com.network.client.callback.ResponseCallback;
import com.ui.model.SubBaseResponse;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final AppReset appReset = new AppReset();

    /**
     * One server is shared by every test in the class, so each test uses its own phone number and
     * reads counts relative to a snapshot.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.get();
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void phoneGetsCodeAndCodeLogsIn() {
        String phone = "081200000001";
        AtomicBoolean broadcast = new AtomicBoolean();
        // Records whether the login broadcast, on the prefixed "JLOGIN" action, is sent during the
        // flow.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.set(true);
            }
        }, new IntentFilter(AppSetup.withChannelPrefix("JLOGIN")));
        WebRouter.create("/user/login").navigate();
        LoginActivity login = started(LoginActivity.class);
        ShadowActivity.IntentForResult codePage = sendCode(login, phone);
        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class, codePage.intent).setup().get();
        assertTrue(((TextView) password.findViewById(R.id.tv_verification_phone)).getText().toString().contains(phone));

        // The real code is read back from the server's record of the SMS it sent to this phone.
        enterCode(password, server.smsCode(phone));
        TestServer.await("login", () -> UserManager.getInstance().isLogin());

        assertEquals(phone, UserManager.getInstance().getPhone());
        String token = server.state().users.get(phone).token;
        assertEquals(token, UserManager.getInstance().getToken());
        // The session is kept on disk (sessionSurvivesRestart depends on it), yet no stored
        // preference value may contain the phone or token verbatim.
        for (Object value : app.getSharedPreferences("PONTUS_SHAREDPREFERENCES", Context.MODE_PRIVATE).getAll().values()) {
            assertFalse(String.valueOf(value).contains(phone));
            assertFalse(String.valueOf(value).contains(token));
        }
        assertTrue(broadcast.get());
        // both pages close: the code page with result 100, which closes the phone page
        assertTrue(password.isFinishing());
        assertEquals(100, shadowOf(password).getResultCode());
        // Feeding result 100 back to the phone page is what makes it finish, because Robolectric
        // does not deliver results on its own.
        shadowOf(login).receiveResult(codePage.intent, 100, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongCodeKeepsUserLoggedOutWithServerMessage() {
        String phone = "081200000002";
        WebRouter.create("/user/login").navigate();
        LoginActivity login = started(LoginActivity.class);
        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class, sendCode(login, phone).intent).setup().get();

        // Picks a code that is guaranteed to differ from the one the server sent: "111111" if the
        // real code happens to be "000000", otherwise "000000".
        enterCode(password, "000000".equals(server.smsCode(phone)) ? "111111" : "000000");

        // the server's answer (stubs/server data.json "wrongCodeMsg")
        TestServer.await("server's message", () -> "The verification code is wrong. Please check it or request a new one."
                .equals(latestToastText()));
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(password.isFinishing());
    }

    @Test
    public void emptyPhoneSendsNothing() {
        // Snapshot of SMS sent so far, so the check below compares against this test's start
        // rather than an absolute count.
        int sent = server.state().smsSent.size();
        WebRouter.create("/user/login").navigate();
        LoginActivity login = started(LoginActivity.class);

        click(login, R.id.btn_login);

        assertEquals(app.getString(R.string.login_phone_empty), latestToastText());
        // Peeking without consuming proves that tapping with an empty phone number opened no code
        // page.
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertEquals(sent, server.state().smsSent.size());
    }

    @Test
    public void authRouteOpensLoginThenItsTarget() {
        String phone = "081200000003";
        WebRouter.create("/setting/feedback").navigate();
        LoginActivity login = started(LoginActivity.class);
        assertNull(shadowOf(app).peekNextStartedActivity());

        logIn(login, phone);

        nextStarted(FeedBackActivity.class);
    }

    @Test
    public void unauthorizedAnswerLogsOutAndShowsLogin() {
        String phone = "081200000004";
        WebRouter.create("/user/login").navigate();
        logIn(started(LoginActivity.class), phone);
        // Changing the server-side token means the app's stored token no longer matches, so its
        // next request is refused.
        server.state().users.get(phone).token = "ended";

        // The callback is empty on purpose. Only the app's reaction to the refused request
        // matters: logging out and starting LoginActivity.
        HttpRequest.builder().url(ApiConfig.buildUrl("/pontus-user/api/v1/message/list")).build()
                .execute(new ResponseCallback<SubBaseResponse>() {
                    @Override
                    public void onSuccess(SubBaseResponse response) {
                    }
                });

        TestServer.await("logout", () -> !UserManager.getInstance().isLogin());
        nextStarted(LoginActivity.class);
    }

    @Test
    public void sessionSurvivesRestart() {
        String phone = "081200000005";
        WebRouter.create("/user/login").navigate();
        logIn(started(LoginActivity.class), phone);

        // Rebuilds app state from the preferences saved on disk, so the checks below see only what
        // was persisted.
        AppRestart.prefsFromDisk();

        assertTrue(UserManager.getInstance().isLogin());
        assertEquals(phone, UserManager.getInstance().getPhone());
        assertEquals(server.state().users.get(phone).token, UserManager.getInstance().getToken());
    }

    /** The next activity the app started from its own context, which must be of this class. */
    private Intent nextStarted(Class<? extends Activity> type) {
        // Waits until some activity is queued, then consumes it. A different class fails the
        // assertion, not the wait.
        TestServer.await(type.getSimpleName(), () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private <T extends Activity> T started(Class<T> type) {
        // setup() drives the activity through create, start and resume with the intent the app
        // really used.
        return Robolectric.buildActivity(type, nextStarted(type)).setup().get();
    }

    private ShadowActivity.IntentForResult sendCode(LoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        click(login, R.id.btn_login);
        // The code page is started for a result, so it shows up in the activity's result queue,
        // not the application's.
        TestServer.await("code page", () -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult codePage = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(PasswordActivity.class.getName(), codePage.intent.getComponent().getClassName());
        // A non-null code confirms the server actually recorded an SMS for this phone before the
        // test goes on.
        assertNotNull(server.smsCode(phone));
        return codePage;
    }

    private void enterCode(PasswordActivity password, String code) {
        ((EditText) password.findViewById(R.id.passwordView)).setText(code);
        click(password, R.id.btn_login);
    }

    private void logIn(LoginActivity login, String phone) {
        ShadowActivity.IntentForResult codePage = sendCode(login, phone);
        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class, codePage.intent).setup().get();
        enterCode(password, server.smsCode(phone));
        TestServer.await("login", () -> UserManager.getInstance().isLogin());
        // Returns the code page's own result code to the phone page, so it closes as it would on a
        // device.
        shadowOf(login).receiveResult(codePage.intent, shadowOf(password).getResultCode(), null);
    }

    /** A tap, a second after the last one (the app drops a repeated tap within a second). */
    private static void click(Activity activity, int id) {
        // Advancing the main looper's clock by a second puts this tap outside the repeat window.
        // Idling afterwards runs the work the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestToastText() {
        Toast toast = ShadowToast.getLatestToast();
        // The app's toasts use a custom view, so the text is read from its tv_tips field. The
        // result is null when no toast has been shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(com.ui.R.id.tv_tips)).getText().toString();
    }
}
