/*
 * Exercises TitleBarLayout's page-state overlay by setting numeric statuses on a live
 * ScreenActivity. Statuses 2, 3 and 6 show the overlay with their own error text and a retry
 * button. Status 1 hides the overlay and shows a LoadingDialog, and 0 hides both and becomes the
 * current status. The second test checks that the error image is visible after status 4 is
 * followed by an error page.
 */
package com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.ui.widget.LoadingDialog;
import com.ui.widget.TitleBarLayout;

import com.dl.app.testing.AppReset;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TitleBarLayoutTest {

    @Rule
    public final AppReset appReset = new AppReset();

    private ActivityController<ScreenActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void pageStatesShowTheirTextAndRetryReachesTheListener() {
        controller = Robolectric.buildActivity(ScreenActivity.class).setup();
        ScreenActivity activity = controller.get();
        // The TitleBarLayout is reached as the parent of the lay_title_bar view inside it.
        TitleBarLayout titleBar = (TitleBarLayout) activity.findViewById(R.id.lay_title_bar).getParent();
        // The retry button's parent stands for the whole error overlay whose visibility is
        // checked.
        View overlay = (View) titleBar.retryText.getParent();
        // A one-element array lets the anonymous listener count retries from inside the
        // effectively final capture.
        final int[] retries = {0};
        titleBar.setOnLoadErrorListener(new TitleBarLayout.OnLoadErrorListener() {
            @Override
            public void onRetry() {
                retries[0]++;
            }
        });

        // Status 2 is expected to show the network_not_available text with retry visible.
        titleBar.setLoadViewStatus(2);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(activity.getString(R.string.network_not_available), titleBar.errorText.getText().toString());
        assertEquals(View.VISIBLE, titleBar.retryText.getVisibility());
        // One click on retry must reach onRetry exactly once.
        titleBar.retryText.performClick();
        assertEquals(1, retries[0]);

        titleBar.setLoadViewStatus(3);
        assertEquals(activity.getString(R.string.network_not_data), titleBar.errorText.getText().toString());
        // Status 6 shows the web-page error text and keeps retry visible.
        titleBar.setLoadViewStatus(6);
        assertEquals(activity.getString(R.string.webview_is_error_available), titleBar.errorText.getText().toString());
        assertEquals(View.VISIBLE, titleBar.retryText.getVisibility());

        titleBar.setLoadViewStatus(1);
        // Runs whatever was posted to the main looper before the dialog is looked at.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, overlay.getVisibility());

        titleBar.setLoadViewStatus(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, overlay.getVisibility());
        // The same LoadingDialog, still the latest one, must now be hidden.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, titleBar.getCurrentStatus());
    }

    @Test
    public void errorPagesShowTheirImageAfterTheBlankMask() {
        controller = Robolectric.buildActivity(ScreenActivity.class).setup();
        TitleBarLayout titleBar = (TitleBarLayout) controller.get().findViewById(R.id.lay_title_bar).getParent();

        // Status 4 comes first so the tests cover the switch from it to an error page, both by
        // status and by showErrorStatus.
        titleBar.setLoadViewStatus(4);
        titleBar.setLoadViewStatus(2);
        assertEquals(View.VISIBLE, titleBar.errorImage.getVisibility());
        titleBar.setLoadViewStatus(4);
        titleBar.showErrorStatus(R.drawable.img_no_data, "");
        assertEquals(View.VISIBLE, titleBar.errorImage.getVisibility());
    }
}
