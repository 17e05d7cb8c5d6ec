/*
 * Tests of the mine tab with a logged-in user. The first checks the masked phone and the level
 * read from the server, and that the third product's colour follows the level. It also checks that
 * logout through the confirm dialog clears the token on the server and returns the tab and the
 * products to the logged-out look. The second clicks each menu entry and checks the screen or web
 * page it starts. Server state is edited directly between login and opening the app.
 */
package com.dl.app.ui.mainTabs.mine;

import static com.dl.app.ui.mainTabs.TabsSession.logIn;
import static com.dl.app.ui.mainTabs.TabsSession.nextStarted;
import static com.dl.app.ui.mainTabs.TabsSession.openApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dl.app.R;
import com.dl.app.testing.AppReset;
import com.dl.app.testing.StartWalk;
import com.dl.app.testing.TestServer;
import com.dl.app.ui.MainTabActivity;
import com.dl.app.ui.mainTabs.TabsSession;
import com.dl.app.ui.settings.FeedBackActivity;
import com.dl.app.ui.user.UserManager;
import com.dl.app.ui.user.information.infomationlist.PersonInfoFragmentActivity;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Rule
    public final AppReset appReset = new AppReset();

    /**
     * The same instance TestServer.get returns, kept so tests can read and change its user state.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.get();
    }

    @Test
    public void showsTheLoggedInPhoneAndLevelAndLogoutReturnsToLoggedOut() {
        String phone = "081300000011";
        logIn(phone);
        // The level is raised on the server after login but before the app opens, so the tab can
        // only learn it from the user info call; hence the wait below.
        server.state().users.get(phone).level = "2";
        MainTabActivity main = mineTab();

        TestServer.await("the level of user/info", () -> "Level 2".equals(text(main, R.id.mine_center_level)));
        // The shown phone keeps the first three and last five digits: 081300000011 becomes
        // 081****00011.
        assertEquals("Hi, 081****00011", text(main, R.id.mine_center_username));
        assertEquals("2", UserManager.getInstance().getLevel());
        // at level 2 every product can be applied for, Gold Plus too
        ListView products = main.findViewById(R.id.lv_loan);
        // Row index 2 is the third product; its amount colour is green at level 2 and is expected
        // black after logout.
        assertEquals(main.getColor(R.color.green_text), amountColour(products, 2));
        View logout = main.findViewById(R.id.tv_log_out);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        // The logout entry opens a confirm dialog; hint_btn confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.hint_btn).performClick();

        TestServer.await("logout", () -> !UserManager.getInstance().isLogin());
        // A null token on the server shows that the logout call reached it, beyond clearing local
        // data.
        assertNull(server.state().users.get(phone).token);
        assertEquals(main.getString(R.string.mine_login), text(main, R.id.mine_center_username));
        assertEquals(View.GONE, logout.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mine_center_level).getVisibility());
        // the home tab reloads its products for the logged-out user
        TestServer.await("products reloaded", () -> amountColour(products, 2) == main.getColor(R.color.black));
    }

    private static int amountColour(ListView products, int row) {
        // Binds a new row for that position, so the colour reflects the adapter's current data.
        View card = products.getAdapter().getView(row, null, products);
        return ((TextView) card.findViewById(R.id.tv_loan_amount)).getCurrentTextColor();
    }

    @Test
    public void eachMenuEntryOpensItsScreenOrPage() {
        logIn("081300000012");
        MainTabActivity main = mineTab();
        assertEquals(View.GONE, main.findViewById(R.id.tv_debug).getVisibility());

        click(main, R.id.tv_mine_info);
        Intent steps = nextStarted(PersonInfoFragmentActivity.class);
        // The info entry passes its steps as a string extra; only the presence of the identity
        // step is checked.
        assertTrue(steps.getStringExtra("PersonInfoData").contains("Identity"));
        // Each check takes the next started intent, so an extra screen started by one entry would
        // be seen by the next check.
        assertPage(main, R.id.tv_mine_borrow, "orders.html");
        assertPage(main, R.id.tv_help, "help.html");
        assertPage(main, R.id.tv_about, "about.html");
        assertPage(main, R.id.tv_agreement, "privacy.html");
        assertPage(main, R.id.img_mine_center_top, "about.html");
        click(main, R.id.tv_feedback);
        nextStarted(FeedBackActivity.class);
    }

    private static MainTabActivity mineTab() {
        MainTabActivity main = openApp();
        ViewGroup tabs = main.findViewById(R.id.tab_dynmic_layout);
        // Clicks the tab whose label reads "Mine"; with no match the home tab stays shown.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("Mine".equals(((TextView) tabs.getChildAt(i).findViewById(R.id.tab_text)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        StartWalk.idle(0);
        return main;
    }

    private static void assertPage(MainTabActivity main, int entry, String page) {
        click(main, entry);
        String url = nextStarted().getStringExtra("hybrid_url");
        // Only the prefix is compared, so anything the app appends after the page name does not
        // matter.
        assertTrue(url, url.startsWith(server.baseUrl() + "/h5/" + page));
    }

    private static void click(MainTabActivity main, int id) {
        main.findViewById(id).performClick();
        StartWalk.idle(0);
    }

    private static String text(MainTabActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
