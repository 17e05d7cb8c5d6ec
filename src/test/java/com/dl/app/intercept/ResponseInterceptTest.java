package com.dl.app.intercept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dl.app.testing.AppReset;
import com.dl.app.testing.TestServer;
import com.dl.app.ui.message.api.MessageListModel;
import com.dl.app.ui.message.bean.MessageListResponse;
import com.dl.app.ui.user.UserManager;
import com.dl.app.ui.user.login.LoginActivity;
import com.dl.app.ui.user.login.bean.LoginResponse;
import com.network.client.callback.ResponseCallback;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResponseInterceptTest {

    @Rule
    public final AppReset appReset = new AppReset();

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void staleTokenAnswer401LogsOutToTheLoginScreen() {
        LoginResponse login = new LoginResponse();
        login.data = login.new LoginData();
        login.data.userId = "42";
        login.data.userToken = "a-token-the-server-never-issued";
        UserManager.getInstance().saveLoginInfo(login);
        final int[] failure = {0};

        new MessageListModel().loadMessageList(new ResponseCallback<MessageListResponse>() {
            @Override
            public void onSuccess(MessageListResponse response) {
            }

            @Override
            public void onFailure(int code, String message) {
                failure[0] = code;
            }
        });
        TestServer.await("the 401 answer", () -> failure[0] != 0);

        assertEquals(401, failure[0]);
        assertFalse(UserManager.getInstance().isLogin());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
