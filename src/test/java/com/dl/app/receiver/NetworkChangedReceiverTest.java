package com.dl.app.receiver;

import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.dl.app.cloudconfig.CloudConfigManager;
import com.dl.app.testing.AppReset;
import com.dl.app.testing.TestServer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangedReceiverTest {

    @Rule
    public final AppReset appReset = new AppReset();

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Test
    public void aConnectivityBroadcastReloadsTheCloudConfig() {
        assertNull(CloudConfigManager.getInstance().getUrlConfig().privacyAgreement);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        TestServer.await("the server's page links", () -> {
            String link = CloudConfigManager.getInstance().getUrlConfig().privacyAgreement;
            return link != null && link.contains("privacy.html");
        });
    }
}
