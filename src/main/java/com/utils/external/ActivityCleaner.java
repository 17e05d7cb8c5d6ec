/*
 * Hides an activity's soft keyboard through the window token of its focused view. Nothing happens
 * without a focused view, and runtime failures are logged through LogUtils instead of reaching the
 * caller.
 */
package com.utils.external;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Runs after clicks and when a screen stops or hides: closes the soft keyboard. Never throws.
 */
public class ActivityCleaner {

    public static void clean(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            View focus = activity.getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Without a focused view there is no window token to close the keyboard against, so
            // the call is skipped.
            if (focus != null && imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        } catch (RuntimeException e) {
            LogUtils.logError(e);
        }
    }
}
