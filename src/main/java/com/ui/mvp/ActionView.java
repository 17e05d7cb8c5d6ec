package com.ui.mvp;

/**
 * What a screen shows while it works: tips toasts and the loading dialog. Texts are given as a
 * string or as a string resource id.
 */
public interface ActionView {
    /**
     * 提示信息
     */
    void showMessage(int stringID, boolean isAutoDismiss);

    /**
     * 提示信息
     */
    void showMessage(String msg, boolean isAutoDismiss);

    /**
     * 加载对话框
     */
    void showLoadingDialog(int stringID, boolean isCancelable);

    /**
     * 加载对话框
     */
    void showLoadingDialog(String msg, boolean isCancelable);

    void showLoadingDialog();

    /**
     * 关闭加载对话框
     */
    void dismissLoadingDialog();

    /** The screens' other names for the tips toast of showMessage. */
    default void showToast(String msg, boolean isAutoDismiss) {
        showMessage(msg, isAutoDismiss);
    }

    default void showTips(String msg, boolean isAutoDismiss) {
        showMessage(msg, isAutoDismiss);
    }

    default void showInfoDialog(String msg, boolean isAutoDismiss) {
        showMessage(msg, isAutoDismiss);
    }
}
