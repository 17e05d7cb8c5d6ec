/*
 * Checks BaseActivity behaviour through ScreenActivity. A second click within one second is
 * dropped, a loading dialog does not outlive its finished screen, and string resources come out in
 * Indonesian.
 */
package com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.dl.app.testing.AppReset;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityClickTest {

    @Rule
    public final AppReset appReset = new AppReset();

    private ActivityController<ScreenActivity> controller;

    @After
    public void tearDown() {
        // Null when a test has already destroyed the activity itself, so it is not taken through
        // pause and destroy twice.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aRepeatedClickWithinASecondIsDropped() {
        controller = Robolectric.buildActivity(ScreenActivity.class).setup();
        ScreenActivity activity = controller.get();
        View row = activity.findViewById(android.R.id.text1);

        row.performClick();
        // No time passes between the two clicks, so the second one falls inside the one-second
        // window and is dropped.
        row.performClick();
        assertEquals(1, activity.clicks);

        // Advances Robolectric's clock 1100 ms, past the window, so the next click counts again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        row.performClick();
        assertEquals(2, activity.clicks);

        // A click on the title's middle text is expected to reach onActionCode with 10004.
        activity.findViewById(R.id.tv_middle_title).performClick();
        assertEquals(10004, activity.lastActionCode);
    }

    @Test
    public void aLoadingDialogClosesWhenTheScreenFinishes() {
        controller = Robolectric.buildActivity(ScreenActivity.class).setup();
        controller.get().showLoadingDialog();
        // The dialog is captured before the screen ends so that its state can be read afterwards.
        Dialog loading = ShadowDialog.getLatestDialog();
        controller.get().finish();
        controller.pause().stop().destroy();
        controller = null;
        assertFalse(loading.isShowing());
    }

    @Test
    public void screensReadTheIndonesianResources() {
        controller = Robolectric.buildActivity(ScreenActivity.class).setup();
        // @Config names no locale here, so the Indonesian "Selesai" for an appcompat string must
        // come from locale handling in the code under test.
        assertEquals("Selesai", controller.get().getString(R.string.abc_action_mode_done));
    }
}
