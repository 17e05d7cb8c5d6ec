/*
 * Shows text or a custom view as a toast from any thread by posting the work to the main looper.
 * Text and views each have one cached ToastDelegate, made on first use from the application
 * context. Later calls reset the text or view on that same object and show it again.
 */
package com.ui.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class ToastManager {
    private static ToastApi lastToast;
    private static ToastApi cachedToast;
    private static ToastApi cachedCustomToast;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showText(Context context, String text) {
        // Empty or null text and a null context return at once without posting anything.
        if (TextUtils.isEmpty(text) || context == null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                ToastApi toast = getToast(appContext);
                toast.setText(text);
                toast.show();
            }
        });
    }

    public static void showView(Context context, final View view) {
        if (view == null || context == null) {
            return;
        }

        final Context appContext = context.getApplicationContext();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastApi toast = getCustomToast(appContext);
                // Gravity is set again on every show, so the cached custom toast always sits
                // vertically centred with no offset.
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setView(view);
                toast.show();
            }
        });
    }

    private static ToastApi getToast(Context context) {
        // Reached only from posted Runnables, so the cache is read and filled on the main thread
        // alone.
        ToastApi toast = cachedToast;
        if (toast == null) {
            toast = ToastDelegate.create(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
            cachedToast = toast;
        }

        return toast;
    }

    private static ToastApi getCustomToast(Context context) {
        ToastApi toast = cachedCustomToast;
        if (toast == null) {
            toast = ToastDelegate.create(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
            cachedCustomToast = toast;
        }

        return toast;
    }
}
