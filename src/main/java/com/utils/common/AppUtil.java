/*
 * Reads the app's version code from PackageManager, and starts an activity by class through
 * ActivityUtils, so a non-Activity context gets the new-task flag.
 */
package com.utils.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class AppUtil {

    /**
     * The installed version code, 0 when it cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void startActivity(Context context, Class<?> cls) {
        ActivityUtils.startActivity(context, new Intent(context, cls));
    }
}
