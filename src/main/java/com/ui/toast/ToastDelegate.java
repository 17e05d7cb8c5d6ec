/*
 * Chooses a toast implementation once, in the constructor, and forwards every ToastApi call to it.
 * The platform toast is used when notifications are enabled for the app or isMiui finds its
 * version property set. Otherwise the WindowManager-based WindowToast is used, so later calls
 * never switch kinds.
 */
package com.ui.toast;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;

import java.lang.reflect.Method;

public class ToastDelegate implements ToastApi {
    private ToastApi toast;

    public static ToastDelegate create(Context context, CharSequence text, int duration) {
        return new ToastDelegate(context, text, duration);
    }

    ToastDelegate(Context context, CharSequence text, int duration) {
        if (isNotificationEnabled(context) || isMiui()) {
            toast = SystemToast.create(context, text, duration);
        } else {
            toast = WindowToast.makeText(context, text, duration);
        }
    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public void setView(View view) {
        toast.setView(view);
    }

    @Override
    public void setText(CharSequence text) {
        toast.setText(text);
    }

    @Override
    public void show() {
        toast.show();
    }

    /**
     * Any failure while asking NotificationManagerCompat counts as disabled, which leads the
     * constructor to WindowToast unless isMiui holds.
     */
    public static boolean isNotificationEnabled(Context context) {
        try {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name", ""));
    }


    /**
     * Calls android.os.SystemProperties.get by reflection; any failure is printed and the given
     * default comes back unchanged.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        String ret = defaultValue;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            ret = (String) get.invoke(clz, key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

}
