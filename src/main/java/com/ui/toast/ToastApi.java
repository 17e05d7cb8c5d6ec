/*
 * What both toast kinds share: position, view, text and show.
 */
package com.ui.toast;

import android.view.View;

public interface ToastApi {

    void setGravity(int gravity, int xOffset, int yOffset);

    void setView(View view);

    void setText(CharSequence text);

    void show();
}
