/*
 * Static helpers shared by the home and mine tab tests. logIn makes the app's SMS code and login
 * check calls against the stub server and saves the login. openApp walks the first launch to the
 * main tabs and throws away the intents the walk left queued. nextStarted and start take the next
 * intent started from the application context and build that screen. Loading the class starts the
 * test server through the server field.
 */
package com.dl.app.ui.mainTabs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dl.app.testing.StartWalk;
import com.dl.app.testing.TestServer;
import com.dl.app.ui.MainTabActivity;
import com.dl.app.ui.user.UserManager;
import com.dl.app.ui.user.login.bean.LoginResponse;
import com.dl.app.ui.user.login.model.LoginModel;
import com.network.client.callback.ResponseCallback;
import com.ui.model.SubBaseResponse;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.StubServer;

/**
 * What the home-area tests share: a session logged in through the server with the app's own
 * login calls, the app started from its launcher to the main tabs, and the screens it starts.
 */
public final class TabsSession {

    /**
     * Set when the class loads, so the server is running and api.base is set at first use.
     */
    public static final StubServer server = TestServer.get();

    private TabsSession() {
    }

    /** Logs the phone in as LoginPresenter does: the code the server sent, then loginCheck. */
    public static void logIn(final String phone) {
        final LoginModel model = new LoginModel();
        final AtomicBoolean sent = new AtomicBoolean();
        model.sendSmsCode(phone, new ResponseCallback<SubBaseResponse>() {
            @Override
            public void onSuccess(SubBaseResponse response) {
                // Only a response code of 1 counts as sent; any other answer leaves the flag false
                // and the wait below times out.
                sent.set(response.code == 1);
            }
        });
        TestServer.await("sms code", sent::get);
        // The stub server reports the code it issued for this phone, so no SMS needs to be read.
        model.checkLogin(phone, server.smsCode(phone), new ResponseCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                // The wait below ends once UserManager reports a login after this save.
                UserManager.getInstance().saveLoginInfo(response);
            }
        });
        TestServer.await("login", () -> UserManager.getInstance().isLogin());
    }

    /** The app from its launcher to the main tabs, once the home tab shows the products. */
    public static MainTabActivity openApp() {
        MainTabActivity main = new StartWalk(null).firstLaunch();
        // forget the screens of the walk itself
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        return main;
    }

    /** The next activity the app started from its own context, which must be of this class. */
    public static Intent nextStarted(Class<? extends Activity> type) {
        Intent intent = nextStarted();
        // Fails with an assertion when the next started screen is of another class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static Intent nextStarted() {
        TestServer.await("a started screen",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static <T extends Activity> T start(Class<T> type) {
        // Built from the intent the app started, so the activity gets the same extras.
        T activity = Robolectric.buildActivity(type, nextStarted(type)).setup().get();
        StartWalk.idle(0);
        return activity;
    }
}
