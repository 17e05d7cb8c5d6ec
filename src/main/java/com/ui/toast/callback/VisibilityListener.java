/*
 * Callback told when something turns visible or hidden, with a reason code.
 */
package com.ui.toast.callback;

/**
 * 状态变换
 *
 */
public interface VisibilityListener {
    void onVisibilityChanged(boolean visible, int reason);
}
