/*
 * Checks the debug screen the way a user reaches it. openScreen asks DebugManager to start the
 * screen, takes the started Intent from the application's shadow and builds the activity from that
 * Intent. The tests then find views by the library's R ids, click them and check what follows: the
 * view types, the back button, a committed link opening its page, and the environment checkbox
 * saving a preference that BootSetup reads at the next start. AppReset runs around each test, and
 * the shared stub server is fetched once per class.
 */
package com.dl.app.config.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dl.app.core.boot.BootSetup;
import com.dl.app.prefs.SharedPrefs;
import com.dl.app.server.ApiConfig;
import com.dl.app.testing.AppReset;
import com.dl.app.testing.AppRestart;
import com.dl.app.testing.TestServer;
import com.dl.app.ui.user.login.LoginActivity;
import com.velmerex.debugegg.DebugManager;
import com.velmerex.debugegg.R;
import com.velmerex.debugegg.activity.DebugActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The debug screen through the numbers of com.velmerex.debugegg.R, as DebugActivity uses them. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreenTest {

    @Rule
    public final AppReset appReset = new AppReset();

    /**
     * The class-wide stub server; ApiConfig.baseUrl must equal its base URL in either environment.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.get();
    }

    private Application app;

    @Before
    public void setUp() {
        // The Robolectric application, whose shadow records every activity started from it.
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void screenOpensWithItsViewsAndBackClosesIt() {
        DebugActivity screen = openScreen();

        assertEquals("调试", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(screen.findViewById(R.id.tv_debug_set_environment) instanceof CheckBox);
        assertTrue(screen.findViewById(R.id.et_h5_url) instanceof EditText);
        assertTrue(screen.findViewById(R.id.debug_btn_commit) instanceof Button);
        // Back is a LinearLayout, and performClick on it fires the same listener a tap would,
        // which must finish the screen.
        LinearLayout back = screen.findViewById(R.id.btn_go_back);
        back.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void committedUrlOpensItsPage() {
        DebugActivity screen = openScreen();

        ((EditText) screen.findViewById(R.id.et_h5_url)).setText(" yinni0001Client://yinni0001.app/user/login ");
        screen.findViewById(R.id.debug_btn_commit).performClick();

        assertTrue(screen.isFinishing());
        // The page is started later than the click, so await polls until the shadow has recorded a
        // started activity before it is read.
        TestServer.await("login page", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void testEnvironmentIsSavedAndReadBackAtNextStart() {
        // Static caches outlive the Robolectric application between tests: this test's own prefs.
        AppRestart.prefsFromDisk();
        // BootSetup.init reads the environment from the fresh prefs, so the checkbox must start
        // unchecked when nothing is stored.
        BootSetup.init();
        CheckBox environment = openScreen().findViewById(R.id.tv_debug_set_environment);
        assertFalse(environment.isChecked());

        environment.performClick();
        // Idling the main looper lets the work posted by the click finish before the saved
        // preference and ApiConfig are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The preference is read with a default of 10, so a missing key fails this check just as a
        // wrong value would.
        assertEquals(20, SharedPrefs.getDefault().getInt("OfficialEnvironmentStatus", 10));
        assertEquals(server.baseUrl(), ApiConfig.baseUrl);

        // the next start (restartApp's relaunch is not run here: it ends the process)
        AppRestart.prefsFromDisk();
        // Reloading the prefs and resetting the static field to 10 before init shows that the 20
        // comes from the saved preference, not from the value left by the click.
        ApiConfig.environment = 10;
        BootSetup.init();
        assertEquals(20, ApiConfig.environment);
        environment = openScreen().findViewById(R.id.tv_debug_set_environment);
        // The reopened screen must show the stored environment as checked.
        assertTrue(environment.isChecked());

        // and back to production, which reaches this machine as well
        environment.performClick();
        assertEquals(10, ApiConfig.environment);
        // Both environments point at the same local server, so the base URL stays the same after
        // switching back.
        assertEquals(server.baseUrl(), ApiConfig.baseUrl);
    }

    /** DebugManager.openDebugActivity, the entry of the (hidden) debug item. */
    private DebugActivity openScreen() {
        // getNextStartedActivity also removes the Intent from the shadow's queue, so later checks
        // in the same test see only later launches.
        DebugManager.getInstance().openDebugActivity(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the views exist and their
        // listeners are attached before any click.
        return Robolectric.buildActivity(DebugActivity.class, intent).setup().get();
    }
}
