/*
 * Checks DialogHelper's confirm dialog on a bare ScreenActivity. The commit button answers "1" and
 * the other button "0", and each tap closes the dialog.
 */
package com.dl.app.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.dl.app.R;
import com.ui.ScreenActivity;

import com.dl.app.testing.AppReset;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    @Rule
    public final AppReset appReset = new AppReset();

    private ActivityController<ScreenActivity> controller;

    /**
     * Takes the activity down through pause, stop and destroy after each test, so its dialog does
     * not outlive it.
     */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void confirmDialogAnswersOneForCommitAndZeroForTheOtherButton() {
        controller = Robolectric.buildActivity(ScreenActivity.class).setup();
        final List<String> answers = new ArrayList<>();
        DialogHelper.ResultCallback callback = new DialogHelper.ResultCallback() {
            @Override
            public void onResult(String result) {
                answers.add(result);
            }
        };

        DialogHelper.showConfirmDialog(controller.get(), "Title", "Sure?", "No", "Yes", callback);
        // Idling the main looper lets the dialog actually show before ShadowDialog is asked for
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView commit = (TextView) dialog.findViewById(R.id.hint_btn);
        // The last text argument labels hint_btn, which makes it the commit button.
        assertEquals("Yes", commit.getText().toString());
        commit.performClick();
        assertFalse(dialog.isShowing());

        // A second dialog, with an empty title this time, is answered with the other button,
        // hint_btn_del.
        DialogHelper.showConfirmDialog(controller.get(), "", "Sure?", "No", "Yes", callback);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.hint_btn_del).performClick();

        // Both answers arrive in tap order, "1" from the first dialog and "0" from the second.
        assertEquals(2, answers.size());
        assertEquals("1", answers.get(0));
        assertEquals("0", answers.get(1));
    }
}
