/*
 * Drives the PermissionRequester singleton while a ScreenActivity is live. Robolectric's shadow
 * permissions decide what is already granted, and SystemPrompt gives the user's answer. A
 * permission granted up front must report true, and a denial must report false and leave a
 * settings dialog showing.
 */
package com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.dl.app.testing.AppReset;
import com.dl.app.testing.SystemPrompt;
import com.ui.permission.PermissionRequester;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

// A plain Application: this library test does not depend on the app's start-up.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionRequesterTest {

    @Rule
    public final AppReset appReset = new AppReset();

    private ActivityController<ScreenActivity> controller;
    /**
     * Filled by the callback and cleared at the start of each request, so index 0 always holds the
     * answer to the latest request.
     */
    private final List<Boolean> results = new ArrayList<>();

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Requests the permission; a non-null answer is the user's at the system's prompt. */
    private void request(String permission, Boolean answer) throws InterruptedException {
        results.clear();
        PermissionRequester requester = PermissionRequester.getInstance();
        // Set on each call, replacing the callback from the previous request on the shared
        // singleton.
        requester.setCallback(new PermissionRequester.PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                results.add(granted);
            }
        });
        requester.requestPermissions(permission);
        if (answer != null) {
            SystemPrompt.answer(answer);
        }
        // Waits up to 300 × 10 ms = 3 s, idling the main looper so that callbacks posted there can
        // run.
        for (int i = 0; i < 300 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one answer is required, so a duplicate callback fails the test just as a missing
        // one does.
        assertEquals(1, results.size());
    }

    @Test
    public void grantedAndDeniedAnswersReachTheCallback() throws InterruptedException {
        controller = Robolectric.buildActivity(ScreenActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();

        // Already granted, so no prompt should appear and no answer is given (null).
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        request(Manifest.permission.CAMERA, null);
        assertTrue(results.get(0));

        // Now denied, so the request goes to the system prompt, where the user refuses.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        request(Manifest.permission.CAMERA, false);
        assertEquals(Boolean.FALSE, results.get(0));
        // denied without a rationale to show: the settings dialog offers the way back
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
