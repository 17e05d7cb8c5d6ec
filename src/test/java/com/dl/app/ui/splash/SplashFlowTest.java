/*
 * Walks the splash screen's launch gates with the StartWalk helper and the stub server from
 * TestServer. A first launch ends on the home tab with the server's product list. A denied phone
 * permission keeps the splash and offers the system app settings. A later launch, with the
 * first-launch and agreement flags set and the permission granted, shows a counting start-page ad
 * whose link carries through the main tab to a web page. Two tests cover the privacy agreement:
 * one tap opens it only once, and backing out of it reopens it without storing consent.
 */
package com.dl.app.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dl.app.R;
import com.dl.app.hybridself.activity.DlSelfOpenWebViewActivity;
import com.dl.app.prefs.SharedPrefs;
import com.dl.app.testing.AppReset;
import com.dl.app.testing.StartWalk;
import com.dl.app.testing.SystemPrompt;
import com.dl.app.testing.TestServer;
import com.dl.app.ui.MainTabActivity;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {

    @Rule
    public final AppReset appReset = new AppReset();

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Test
    public void firstLaunchPassesTheGatesToTheHomeTabWithTheServersProducts() {
        MainTabActivity main = new StartWalk(null).firstLaunch();
        ListView products = main.findViewById(R.id.lv_loan);
        assertEquals(3, products.getAdapter().getCount());
        // The first launch is expected to set this flag, which the later-launch test sets by hand
        // to skip the gates.
        assertTrue(SharedPrefs.getDefault().getBoolean("isFirstIn"));
    }

    @Test
    public void aDeniedPhonePermissionKeepsTheSplashAndOffersTheSettings() {
        SplashActivity splash = new StartWalk(null).toPermission();
        SystemPrompt.answer(false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.bd_sdk_permission_title_dialog), shadowOf(dialog).getTitle());
        assertFalse(splash.isFinishing());

        // The positive button of the permission dialog is expected to start the system details
        // screen for this app.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartWalk.idle(0);
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    @Test
    public void laterLaunchShowsTheStartAdCountsDownAndItsLinkOpens() {
        SharedPrefs prefs = SharedPrefs.getDefault();
        // With these three flags set and the phone permission granted, the launch skips the
        // first-launch gates and goes to the start-page ad.
        prefs.putBoolean("isFirstIn", true);
        prefs.putBoolean("user_privacy_agreement", true);
        prefs.putBoolean("user_data_agreement", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        final SplashActivity splash = new StartWalk(null).launch();
        final View countdown = splash.findViewById(R.id.ll_wellcome_time_hint);
        TestServer.await("the start-page ad", () -> countdown.getVisibility() == View.VISIBLE);
        TextView seconds = splash.findViewById(R.id.tv_wellcome_time);
        // The countdown starts at 2s and drops by one for each second of looper time: after 1000
        // ms it shows 1s and no screen has been started yet.
        assertEquals("2s", seconds.getText().toString());
        StartWalk.idle(1000);
        assertEquals("1s", seconds.getText().toString());
        assertTrue(shadowOf(splash).peekNextStartedActivity() == null);

        // A tap on the ad starts the main tab with the ad's link as the hybrid_url extra; the main
        // tab then opens that link in the web view screen.
        splash.findViewById(R.id.splash_img).performClick();
        Intent mainIntent = StartWalk.next(splash);
        String link = mainIntent.getStringExtra("hybrid_url");
        assertTrue(link, link.contains("help.html"));
        MainTabActivity main = StartWalk.start(MainTabActivity.class, mainIntent);
        Intent page = StartWalk.next(main);
        assertEquals(DlSelfOpenWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.toUri(0), page.toUri(0).contains("help.html"));
    }

    @Test
    public void aTapBeforeTheTimeoutOpensTheAgreementOnce() {
        SplashActivity splash = new StartWalk(null).launch();
        splash.findViewById(R.id.splash_img).performClick();
        // Both the tap and the timeout could lead to the agreement; after 1500 ms exactly one
        // start for a result is expected, and the second poll finds none.
        StartWalk.idle(1500);
        assertEquals(PrivacyAgreementActivity.class.getName(),
                shadowOf(splash).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertTrue(shadowOf(splash).getNextStartedActivityForResult() == null);
    }

    @Test
    public void refusingThePrivacyAgreementKeepsTheAppOnIt() {
        SplashActivity splash = new StartWalk(null).launch();
        StartWalk.idle(1500);
        ShadowActivity.IntentForResult first = shadowOf(splash).getNextStartedActivityForResult();
        PrivacyAgreementActivity agreement = StartWalk.start(PrivacyAgreementActivity.class, first.intent);

        // Agree without ticking the box: a hint, and the page stays.
        agreement.findViewById(R.id.btn_agreed).performClick();
        StartWalk.idle(0);
        TextView hint = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_tips);
        assertEquals(agreement.getString(R.string.user_read_agreement), hint.getText().toString());
        assertFalse(agreement.isFinishing());

        // Back: the splash opens the agreement again.
        agreement.onBackPressed();
        assertTrue(agreement.isFinishing());
        // Robolectric does not deliver the result by itself, so the agreement's result code is
        // handed to the splash here, and the splash then starts the agreement again.
        shadowOf(splash).receiveResult(first.intent, shadowOf(agreement).getResultCode(), null);
        StartWalk.idle(0);
        ShadowActivity.IntentForResult again = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(PrivacyAgreementActivity.class.getName(), again.intent.getComponent().getClassName());
        // No consent was stored, so a later launch would still ask.
        assertFalse(SharedPrefs.getDefault().getBoolean("user_privacy_agreement"));
        assertFalse(splash.isFinishing());
    }
}
