/*
 * A builder for status bar styling whose chained setters only record choices. Nothing reaches the
 * window until apply runs. apply sets the bar colour on API 21 and later, the layout and light-bar
 * flags on the decor view, and fitsSystemWindows on the content's first child. release drops the
 * Activity.
 */
package com.ui.toast.callback;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏沉浸式设置。
 * <p>
 * Settings are collected by the chained calls and written to the window by apply().
 */
public class StatusBarHelper {
    private Activity activity;
    private boolean darkText;
    /**
     * The fraction by which each RGB channel is scaled down below API 23; 0 turns it off, and 0.2
     * keeps 80% of each channel.
     */
    private float darkAlpha;
    /**
     * Defaults to true, so apply makes the content keep clear of the bar unless this is turned
     * off.
     */
    private boolean fitsSystemWindows = true;
    /** Colour int for the bar; null keeps the window's own. */
    private Integer color;
    /** Content is laid out under a see-through bar. */
    private boolean underStatusBar;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public static StatusBarHelper attach(Activity activity) {
        return with(activity);
    }

    /** Dark icons and text in the status bar, for a light bar colour. */
    public StatusBarHelper darkText(boolean dark) {
        return darkText(dark, 0f);
    }

    /**
     * Where dark icons are not supported (below API 23), the bar colour is darkened by alpha
     * instead so light icons stay readable.
     */
    public StatusBarHelper darkText(boolean dark, float alpha) {
        darkText = dark;
        darkAlpha = alpha;
        return this;
    }

    public StatusBarHelper fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public StatusBarHelper statusBarColor(int colorRes) {
        // Without an Activity the resource cannot be resolved and the colour stays as it was;
        // either way the page is moved back out from under the bar.
        if (activity != null) {
            color = ContextCompat.getColor(activity, colorRes);
        }
        underStatusBar = false;
        return this;
    }

    /** A see-through bar with the page drawn under it. */
    public StatusBarHelper defaultColor() {
        color = Color.TRANSPARENT;
        underStatusBar = true;
        return this;
    }

    /**
     * @param light dark icons on a light bar when true, light icons when false
     * @param mode  bit 1: see-through bar with the page under it; bit 2: the page does not keep
     *              clear of the bar
     */
    public StatusBarHelper setLightStatusBar(boolean light, int mode) {
        darkText(light);
        // Example: mode 3 sets both bits, giving a see-through bar with the page under it and no
        // inset padding; mode 0 changes only the icon colour.
        if ((mode & 1) != 0) {
            defaultColor();
        }
        if ((mode & 2) != 0) {
            fitsSystemWindows(false);
        }
        return this;
    }

    public void apply() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 21 && color != null) {
            int barColor = color;
            if (darkText && Build.VERSION.SDK_INT < 23 && darkAlpha > 0) {
                barColor = darken(barColor, darkAlpha);
            }
            // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // FLAG_TRANSLUCENT_STATUS cleared, hence the two flag calls first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(barColor);
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        int under = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // The layout flags are added to or removed from the current ones, so other system UI flags
        // survive.
        flags = underStatusBar ? flags | under : flags & ~under;
        if (Build.VERSION.SDK_INT >= 23) {
            // The light-bar flag exists only from API 23; below it, darkText shows only through
            // the darkened colour.
            flags = darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
            // requestApplyInsets makes the new fitsSystemWindows value take effect now instead of
            // at the next layout.
            content.getChildAt(0).requestApplyInsets();
        }
    }

    /** Drops the Activity; later calls do nothing. */
    public void release() {
        activity = null;
    }

    private static int darken(int color, float alpha) {
        float keep = 1f - alpha;
        // Alpha is kept and each channel is scaled; for example, 0xFF808080 with alpha 0.25 gives
        // 96 per channel, which is 0xFF606060.
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * keep),
                (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
    }
}
