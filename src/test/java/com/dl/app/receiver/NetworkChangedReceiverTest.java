/*
 * Checks two things about the cloud config. A connectivity broadcast makes the app reload it from
 * the stub server. A config answer lacking its urlConfig section leaves the built-in privacy link
 * in place, even after preferences are reloaded from disk. Both tests need TestServer.get() to run
 * before the app starts, and both rely on AppReset to clear static state between tests.
 */
package com.dl.app.receiver;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.dl.app.cloudconfig.CloudConfigManager;
import com.dl.app.cloudconfig.url.UrlDefaults;
import com.dl.app.testing.AppReset;
import com.dl.app.testing.AppRestart;
import com.dl.app.testing.TestServer;
import com.dl.app.upgrade.UpgradeInfoHolder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangedReceiverTest {

    @Rule
    public final AppReset appReset = new AppReset();

    @BeforeClass
    public static void startServer() {
        // Starting the server here sets api.base before Robolectric creates the application for
        // the first test.
        TestServer.get();
    }

    @Test
    public void aConnectivityBroadcastReloadsTheCloudConfig() {
        // No privacy link is loaded before the broadcast, so a non-null link afterwards can only
        // come from the reload.
        assertNull(CloudConfigManager.getInstance().getUrlConfig().privacyAgreement);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        TestServer.await("the server's page links", () -> {
            String link = CloudConfigManager.getInstance().getUrlConfig().privacyAgreement;
            return link != null && link.contains("privacy.html");
        });
    }

    @Test
    public void aConfigWithoutPageLinksKeepsTheBuiltInLinksAfterARestart() {
        // Reaches into the stub server's backend data by reflection, so this test can change what
        // the config answer contains.
        JsonObject data = ReflectionHelpers.getField(ReflectionHelpers.getField(TestServer.get(), "backend"), "data");
        JsonElement links = data.remove("urlConfig"); // the server's answer has no page links
        try {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // The sticky UpgradeInfoHolder event shows that the config answer was received and
            // handled.
            TestServer.await("the loaded config", () -> EventBus.getDefault().getStickyEvent(UpgradeInfoHolder.class) != null);
        } finally {
            // Put back in finally, so later tests in the same JVM see the full answer even if the
            // wait times out.
            data.add("urlConfig", links);
        }

        // Dropping the config singleton and the cached preferences makes the next read come from
        // the saved files, as after a process restart.
        CloudConfigManager.reset();
        AppRestart.prefsFromDisk();
        // contract_list.html is still there, so the answer without urlConfig did not replace the
        // saved link.
        assertTrue(new UrlDefaults.PrivacyUrl().getUrl().contains("contract_list.html"));
    }
}
