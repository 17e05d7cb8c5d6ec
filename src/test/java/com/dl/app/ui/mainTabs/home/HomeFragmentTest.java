/*
 * Tests of the home tab against the stub server's product list. A logged-in user sees three
 * products whose first row shows the server's title, amount, term and level. Tapping a product
 * that needs a higher level starts no screen, and the top banner opens the server's help page.
 * Both tests go through the full first launch, so the list is filled when they look.
 */
package com.dl.app.ui.mainTabs.home;

import static com.dl.app.ui.mainTabs.TabsSession.logIn;
import static com.dl.app.ui.mainTabs.TabsSession.nextStarted;
import static com.dl.app.ui.mainTabs.TabsSession.openApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dl.app.R;
import com.dl.app.testing.AppReset;
import com.dl.app.testing.StartWalk;
import com.dl.app.testing.TestServer;
import com.dl.app.ui.MainTabActivity;
import com.dl.app.ui.mainTabs.TabsSession;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Rule
    public final AppReset appReset = new AppReset();

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Test
    public void showsTheServersProductsAndAHigherLevelProductStartsNothing() {
        // Logs in first, so the launch that follows runs with a saved session.
        logIn("081300000001");
        MainTabActivity main = openApp();
        ListView list = main.findViewById(R.id.lv_loan);
        ListAdapter products = list.getAdapter();
        assertEquals(3, products.getCount());
        // Binds a fresh row through the adapter, so the texts checked are those the adapter sets,
        // whatever the list has laid out.
        View first = products.getView(0, null, list);
        assertEquals("Quick Cash", text(first, R.id.tv_loan_title));
        assertEquals("Rp 1000000", text(first, R.id.tv_loan_amount));
        assertEquals("14 days", text(first, R.id.tv_loan_time));
        assertEquals("Level 1", text(first, R.id.tv_loan_level));

        // Gold Plus needs level 2 (isApply 0): its button starts nothing
        products.getView(2, null, list).findViewById(R.id.btn_loan).performClick();
        // 2000 ms of looper time lets any delayed start happen before the check that none did.
        StartWalk.idle(2000);
        // openApp already took the walk's own intents, so any intent found here would come from
        // the click.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void topBannerOpensItsLink() {
        MainTabActivity main = openApp();
        main.findViewById(R.id.img_top_banner).performClick();
        Intent page = nextStarted();
        // The banner link comes from the stub server, so it starts with the server's base URL.
        assertEquals(TestServer.get().baseUrl() + "/h5/help.html", page.getStringExtra("hybrid_url"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
