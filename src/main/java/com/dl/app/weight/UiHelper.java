/*
 * Shows a server message as a single tip dialog titled with the app name, using one static flag so
 * that messages arriving while it is up are dropped.
 */
package com.dl.app.weight;

import android.app.Activity;

import com.dl.app.R;

/**
 * Shows a server message (e.g. maintenance) as one dialog: while it is up, further messages are
 * dropped. setDialogShowing(false) clears the guard (AppSetup.reset after a restart).
 */
public class UiHelper {
    private static boolean dialogShowing;

    public static void setDialogShowing(boolean showing) {
        dialogShowing = showing;
    }

    public static void showMessage(Activity activity, String message) {
        // A finishing activity gets no dialog and the flag stays unchanged.
        if (activity == null || activity.isFinishing() || dialogShowing) {
            return;
        }
        // Set before the dialog shows, so a call made while it is up returns early.
        dialogShowing = true;
        DialogHelper.showTipDialog(activity, activity.getString(R.string.app_name), message, new DialogHelper.ResultCallback() {
            @Override
            public void onResult(String result) {
                // Cleared only through the dialog's result callback or setDialogShowing.
                dialogShowing = false;
            }
        });
    }
}
