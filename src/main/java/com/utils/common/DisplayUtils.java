/*
 * Unit conversions that add 0.5 before truncating, which rounds to the nearest pixel: 10 dp at
 * density 1.5 gives 15. spToPx uses the system's metrics, not a context's.
 */
package com.utils.common;

import android.content.Context;
import android.content.res.Resources;

public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int pxToSp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
