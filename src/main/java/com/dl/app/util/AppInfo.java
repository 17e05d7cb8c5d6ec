/*
 * Reads application-level values: the app's name from resources and string meta-data from the
 * manifest.
 */
package com.dl.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dl.app.R;
import com.ui.context.AppContext;

/**
 * 应用信息
 */
public class AppInfo {

    /** The app's name (app_name); "" before the Application is known, never null. */
    public static String getAppName() {
        Context context = AppContext.getApplication();
        return context == null ? "" : context.getString(R.string.app_name);
    }

    /** A string meta-data value of the application; null when absent. */
    public static String getMetaData(Context context, String key) {
        try {
            // GET_META_DATA is needed for info.metaData to be filled in.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || info.metaData.get(key) == null) {
                return null;
            }
            // String.valueOf turns a non-string meta-data value, such as an integer, into its
            // text.
            return String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
