/*
 * Checks that when the server reports a higher version, the app shows the upgrade prompt,
 * downloads the package into private cache and asks the system to install it. A dedicated stub
 * server with a raised version is started for this class and set as the API base through a system
 * property. The test then launches the app via StartWalk, waits for the prompt, accepts it and
 * inspects the install intent and the downloaded file.
 */
package com.dl.app.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.dl.app.R;
import com.dl.app.testing.AppReset;
import com.dl.app.testing.StartWalk;
import com.dl.app.testing.SystemPrompt;
import com.dl.app.testing.TestServer;
import com.dl.app.ui.MainTabActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @Rule
    public final AppReset appReset = new AppReset();

    private static StubServer newer;

    /**
     * Its version code of 2 is the higher version the app should offer. Setting "api.base" points
     * the app at this server instead of the shared one.
     */
    @BeforeClass
    public static void startServer() {
        StubServer.Options options = new StubServer.Options();
        options.upgradeVersionCode = 2;
        newer = StubServer.start(options);
        System.setProperty("api.base", newer.baseUrl());
    }

    /**
     * Stops the newer-version server, then goes back to the shared TestServer.
     */
    @AfterClass
    public static void stopServer() {
        newer.stop();
        TestServer.get();
    }

    @Test
    public void aHigherServerVersionBringsThePromptAndTheDownloadCompletes() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the phone-state permission, allows package installs and mounts external storage,
        // so no precondition blocks the upgrade path.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StartWalk walk = new StartWalk(null);
        walk.launch();
        MainTabActivity main = walk.home(new Intent(app, MainTabActivity.class));

        TestServer.await("the upgrade prompt", () -> prompt() != null);
        Dialog prompt = prompt();
        assertEquals("V1.2", ((TextView) prompt.findViewById(R.id.updata_versionName)).getText().toString());

        prompt.findViewById(R.id.updata_btn).performClick();
        // Accepts the system prompt raised by tapping update, which lets the download proceed.
        SystemPrompt.answer(true);
        Intent install = StartWalk.next(main);
        // Skips started screens until the VIEW intent appears. That intent carries the package as
        // a content URI.
        while (!Intent.ACTION_VIEW.equals(install.getAction())) {
            install = StartWalk.next(main); // the splash's own next screen comes first
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        File apk = new File(UpgradeManager.getDownloadDir(), "temp.apk");
        assertTrue(apk.length() > 0);
        assertTrue(apk.getPath(), apk.getPath().startsWith(app.getCacheDir().getPath())); // not on shared storage
        assertFalse(prompt.isShowing());
    }

    /**
     * Finds the first dialog still showing that contains the version-name view, which marks it as
     * the upgrade prompt, or returns null.
     */
    private static Dialog prompt() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.updata_versionName) != null) {
                return dialog;
            }
        }
        return null;
    }
}
