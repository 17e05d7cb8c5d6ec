/*
 * Checks the message list against the stub server from TestServer. It adds a reminder straight
 * into the server-held message list of a logged-in user and opens the list through the home
 * screen's message icon. It then reads the first row's text and time. After that it empties the
 * same list, calls the screen's refresh, and expects the empty-state view in place of the list.
 */
package com.dl.app.ui.message;

import static com.dl.app.ui.mainTabs.TabsSession.logIn;
import static com.dl.app.ui.mainTabs.TabsSession.openApp;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dl.app.R;
import com.dl.app.testing.AppReset;
import com.dl.app.testing.TestServer;
import com.dl.app.ui.MainTabActivity;
import com.dl.app.ui.mainTabs.TabsSession;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.State;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    @Rule
    public final AppReset appReset = new AppReset();

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.get();
    }

    @Test
    public void listsTheServersMessagesAndShowsTheEmptyStateWhenThereAreNone() {
        String phone = "081300000021";
        logIn(phone);
        // The refresh at the end relies on changes to this list: clearing it is the only step
        // between the two loads.
        List<State.Message> held = server.state().users.get(phone).messages;
        State.Message reminder = new State.Message();
        reminder.messageId = "m-21";
        reminder.data = "Your repayment is due tomorrow.";
        reminder.createTime = "2026-01-02 10:00:00";
        held.add(reminder);
        MainTabActivity main = openApp();

        main.findViewById(R.id.img_loan_msg).performClick();
        final MessageListActivity messages = TabsSession.start(MessageListActivity.class);
        final ListView list = messages.findViewById(R.id.lv_message);
        // Waits until the adapter has two rows, with the added reminder expected in row 0.
        TestServer.await("the messages", () -> list.getAdapter().getCount() == 2);
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals(reminder.data, ((TextView) newest.findViewById(R.id.tv_message_content)).getText().toString());
        assertEquals(reminder.createTime, ((TextView) newest.findViewById(R.id.tv_message_time)).getText().toString());

        held.clear();
        messages.onRefresh();
        // After the refresh, the empty-state view must become visible and the list itself gone.
        TestServer.await("the empty state", () -> messages.findViewById(R.id.ll_message).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }
}
