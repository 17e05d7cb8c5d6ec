/*
 * Drives the feedback screen opened through its web route for a logged-in user. The commit button
 * stays disabled for empty or blank text, and enabled text is sent to the stub server. The test
 * counts the server's stored feedback before sending, so it can find the new entry by index. It
 * checks that the text arrives with its surrounding spaces trimmed and with the user's phone as
 * the relation. It ends on the server's thanks tip and the screen finishing.
 */
package com.dl.app.ui.settings;

import static com.dl.app.ui.mainTabs.TabsSession.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.dl.app.R;
import com.dl.app.testing.AppReset;
import com.dl.app.testing.StartWalk;
import com.dl.app.testing.TestServer;
import com.dl.app.ui.mainTabs.TabsSession;
import com.fendarel.WebRouter;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Rule
    public final AppReset appReset = new AppReset();

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.get();
    }

    @Test
    public void sendsItsTextAndClosesButEmptyTextCannotBeSent() {
        String phone = "081300000031";
        logIn(phone);
        WebRouter.create("/setting/feedback").navigate();
        FeedBackActivity feedback = TabsSession.start(FeedBackActivity.class);
        EditText idea = feedback.findViewById(R.id.et_idea);
        TextView commit = feedback.findViewById(R.id.btn_commit);
        // Taken before sending, so the new entry is at this index whatever earlier entries exist.
        int stored = server.state().feedback.size();

        assertFalse(commit.isEnabled());
        idea.setText("   ");
        assertFalse(commit.isEnabled());

        idea.setText("  The loan page could show the due date.  ");
        assertTrue(commit.isEnabled());
        // Unlike performClick, Robolectric's checked click fails when the view is not enabled or
        // not shown, so the enabled state above is also what lets the tap through.
        shadowOf(commit).checkedPerformClick();
        TestServer.await("the feedback on the server", () -> server.state().feedback.size() == stored + 1);
        State.Feedback sent = server.state().feedback.get(stored);
        assertEquals("The loan page could show the due date.", sent.text);
        assertEquals(phone, sent.relation);
        // the server's thanks in the success tip, then the screen closes
        TestServer.await("the success tip", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips) != null);
        assertEquals("Thank you for your feedback.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips)).getText().toString());
        // Two seconds after the thanks tip, the screen is expected to be finishing.
        StartWalk.idle(2000);
        assertTrue(feedback.isFinishing());
    }
}
