/*
 * Wraps one platform Toast, built on the application context, behind ToastApi; create fills in
 * text and duration, and show displays it.
 */
package com.ui.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class SystemToast implements ToastApi {
    private Toast toast;

    public static SystemToast create(Context context, CharSequence text, long duration) {
        SystemToast toast = new SystemToast(context);
        toast.setText(text);
        toast.setDuration(duration);
        return toast;
    }

    public SystemToast(Context context) {
        // Starts empty and short; text and duration are set afterwards.
        toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void setDuration(long duration) {
        // Narrowed to int because the platform toast takes its length constants, such as
        // Toast.LENGTH_SHORT, as int.
        toast.setDuration((int) duration);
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
        if (toast != null) {
            toast.show();
        }
    }
}
