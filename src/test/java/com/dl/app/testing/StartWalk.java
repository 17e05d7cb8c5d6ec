/*
 * Drives the app's first launch step by step. launch starts SplashActivity from the real launcher
 * intent. toPermission goes on through the agreement screen and the data-use dialog, firstLaunch
 * answers the permission prompt and pages through the guide, and home binds the service and waits
 * for products. Each step takes the intent the previous screen started and builds the next
 * activity from it, idling the main looper in between so posted and delayed work runs. The only
 * instance state is the shot callback; next, start and idle are static and shared with other
 * helpers.
 */
package com.dl.app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dl.app.R;
import com.dl.app.service.BasicInformationService;
import com.dl.app.ui.MainTabActivity;
import com.dl.app.ui.splash.GuidanceActivity;
import com.dl.app.ui.splash.PrivacyAgreementActivity;
import com.dl.app.ui.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Walks the app from its launcher screen the way a user does, starting each screen the app asks
 * for; each screen reached is handed to the shot callback (the start command saves it as a
 * picture, tests pass none).
 */
public final class StartWalk {

    /**
     * Gets a step name such as "1-splash" and the root view of that screen.
     */
    public interface Shot {
        void take(String name, View root);
    }

    private final Shot shot;

    public StartWalk(Shot shot) {
        this.shot = shot;
    }

    /** The launcher activity, started as the system starts it. */
    public SplashActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        take("1-splash", splash);
        return splash;
    }

    /** A first launch up to the phone permission: the agreement page, then the data-use dialog agreed to. */
    public SplashActivity toPermission() {
        SplashActivity splash = launch();
        // 1500 ms of looper time lets the splash run its delayed work until it starts the
        // agreement screen for a result.
        idle(1500);
        ShadowActivity.IntentForResult agreementIntent = shadowOf(splash).getNextStartedActivityForResult();
        ActivityController<PrivacyAgreementActivity> agreementScreen =
                Robolectric.buildActivity(PrivacyAgreementActivity.class, agreementIntent.intent).setup();
        PrivacyAgreementActivity agreement = agreementScreen.get();
        idle(0);
        take("2-agreement", agreement);
        agreement.findViewById(R.id.tv_agreement_check).performClick();
        agreement.findViewById(R.id.btn_agreed).performClick();
        idle(0);
        // the agreement page closes and the splash gets its result
        agreementScreen.pause().stop().destroy();
        // The request is matched by the intent the splash started. The result code is the one the
        // agreement page set, and no data is passed.
        shadowOf(splash).receiveResult(agreementIntent.intent, shadowOf(agreement).getResultCode(), null);
        idle(0);
        // The data-use dialog is the latest dialog shown once the splash has handled the result;
        // hint_btn agrees to it.
        Dialog dataUse = ShadowDialog.getLatestDialog();
        take("3-data-use", dataUse.getWindow().getDecorView());
        dataUse.findViewById(R.id.hint_btn).performClick();
        return splash;
    }

    /** A first launch: the agreement page, the data-use dialog, the permission, the guide. */
    public MainTabActivity firstLaunch() {
        SplashActivity splash = toPermission();
        // The user allows the phone permission when the system asks for it.
        SystemPrompt.answer(true);
        // Waits until the splash, now holding the permission, starts its next screen.
        GuidanceActivity guide = start(GuidanceActivity.class, next(splash));
        take("4-guide", guide);
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.vpager);
        pager.setCurrentItem(1, false);
        idle(0);
        // The start button is taken from whichever of the first two pager children shows it, not
        // from an assumed child order.
        View startNow = pager.getChildAt(0).findViewById(R.id.ll_guide_login).getVisibility() == View.VISIBLE
                ? pager.getChildAt(0).findViewById(R.id.ll_guide_login) : pager.getChildAt(1).findViewById(R.id.ll_guide_login);
        take("5-guide-last", guide);
        startNow.performClick();
        return home(next(guide));
    }

    /** The main screen from the intent it was started with, once the home tab shows products. */
    public MainTabActivity home(Intent intent) {
        // The system binds the main screen to its service.
        BasicInformationService service = Robolectric.buildService(BasicInformationService.class).create().get();
        // Registers the created service's binder for this component, so the main screen's
        // bindService connects to it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BasicInformationService.class), service.onBind(null));
        final MainTabActivity main = start(MainTabActivity.class, intent);
        // Waits through the real round trip to the stub server, re-reading the home list after
        // each drain of the looper.
        TestServer.await("products on the home tab", () -> {
            ListView list = main.findViewById(R.id.lv_loan);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        idle(500);
        take("6-home", main);
        return main;
    }

    /** Waits for the activity that the given one starts next. */
    public static Intent next(final Activity from) {
        // Polls with peek, so the intent stays queued until the wait succeeds;
        // getNextStartedActivity then removes it.
        TestServer.await("the next screen of " + from.getClass().getSimpleName(),
                () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(0);
        return activity;
    }

    public static void idle(long millis) {
        // Advances the main looper clock by the given time and runs everything that falls due, so
        // idle(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void take(String name, Activity activity) {
        take(name, activity.getWindow().getDecorView());
    }

    private void take(String name, View root) {
        // When no callback is given, as in tests, no screen is taken.
        if (shot != null) {
            shot.take(name, root);
        }
    }
}
