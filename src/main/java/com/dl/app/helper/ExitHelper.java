/*
 * Keeps one static timestamp shared by all screens, so the two presses may come from different
 * activities; elapsedRealtime is used so clock changes cannot shorten or stretch the window.
 */
package com.dl.app.helper;

import android.app.Activity;
import android.os.SystemClock;

import com.dl.app.R;
import com.ui.context.AppContext;
import com.ui.stack.ActivityStack;
import com.ui.stack.ToastUtil;

/**
 * 再按一次退出: the first back press shows a toast, a second one within 2 s closes every page.
 */
public class ExitHelper {
    private static final long EXIT_INTERVAL = 2000;
    /**
     * 0 means no press is pending.
     */
    private static long lastPressTime;

    public static void handleBackPress() {
        long now = SystemClock.elapsedRealtime();
        if (lastPressTime != 0 && now - lastPressTime < EXIT_INTERVAL) {
            // Cleared so the next press after an exit starts a fresh window. Presses at 10 000 and
            // 11 500 ms are 1 500 apart and exit; 10 000 then 12 500 shows the toast again.
            lastPressTime = 0;
            ActivityStack.getInstance().finishAll();
            return;
        }
        lastPressTime = now;
        Activity activity = AppContext.getCurrentActivity();
        if (activity != null) {
            ToastUtil.showToast(activity, activity.getString(R.string.exit_press_again));
        }
    }
}
