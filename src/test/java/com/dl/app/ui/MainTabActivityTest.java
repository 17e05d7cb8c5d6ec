/*
 * Tests of the main tab screen, reached through StartWalk.home, which waits until the home list
 * shows products. The first routes a mainTab URI through WebRouter and checks that the mine
 * fragment shows, home is hidden and the activity stays open. The second sets the same tab configs
 * on the tab layout again and checks that no tab views are added.
 */
package com.dl.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dl.app.R;
import com.dl.app.testing.AppReset;
import com.dl.app.testing.StartWalk;
import com.dl.app.testing.TestServer;
import com.dl.app.ui.mainTabs.DynamicTabLayout;
import com.dl.app.ui.mainTabs.config.TabConfigManager;
import com.dl.app.ui.mainTabs.home.HomeFragment;
import com.dl.app.ui.mainTabs.mine.MineFragment;
import com.fendarel.WebRouter;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    @Rule
    public final AppReset appReset = new AppReset();

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Test
    public void aMainTabUriSwitchesTabs() {
        // With a null callback no shots are taken; the intent is built directly, so splash,
        // agreement and guide are skipped.
        MainTabActivity main = new StartWalk(null).home(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));

        // Navigated with no activity argument; the test expects the open main screen to switch
        // tabs, not a new screen to start.
        WebRouter.createWithUri("mainTab://yinni0001.app?url=yinni0001Client%3A%2F%2Fyinni0001.app%2Ftab%2Fmine&tabNav=mine").navigate();
        StartWalk.idle(0);

        Fragment mine = shown(main, MineFragment.class);
        assertTrue(mine != null && !mine.isHidden());
        // The home fragment must already exist, since shown returns null for a missing type.
        assertTrue(shown(main, HomeFragment.class).isHidden());
        assertFalse(main.isFinishing());
    }

    @Test
    public void settingTheTabsAgainKeepsOneViewPerTab() {
        MainTabActivity main = new StartWalk(null).home(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        DynamicTabLayout tabs = main.findViewById(R.id.tab_dynmic_layout);
        int count = tabs.getChildCount();

        // Setting the configs again has to replace the tab views rather than append to them, so
        // the child count stays the same.
        tabs.setTabs(TabConfigManager.getInstance().getTabConfigs());
        assertEquals(count, tabs.getChildCount());
    }

    private static Fragment shown(MainTabActivity main, Class<? extends Fragment> type) {
        // Returns the first fragment of that class the support manager holds, or null.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }
}
