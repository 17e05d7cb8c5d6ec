/*
 * Returns colour resource ids, not colour values, in a new array on every call, so callers may
 * change it.
 */
package com.dl.app.helper;

import com.dl.app.R;

/**
 * Colour resources for the refresh spinners (SwipeRefreshLayout.setColorSchemeResources).
 */
public class ThemeColors {

    public static int[] getThemeColors() {
        return new int[]{R.color.basics_color, R.color.top_barcolor};
    }
}
