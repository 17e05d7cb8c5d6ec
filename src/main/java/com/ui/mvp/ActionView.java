package com.ui.mvp;

/**
 * Items can be addressed either by int id or by string key.
 */
public interface ActionView {
    /**
     * 按钮是否可用
     */
    void setItemEnabled(int itemId, boolean enabled);

    /**
     * 按钮是否可用
     */
    void setItemEnabled(String itemKey, boolean enabled);

    /**
     * 按钮是否可见
     */
    void setItemVisible(int itemId, boolean visible);

    /**
     * 按钮是否可见
     */
    void setItemVisible(String itemKey, boolean visible);

    void reset();

    /**
     * 界面刷新
     */
    void refresh();

    /** The screens' other names for the tips toast of setItemEnabled. */
    default void showMessage(String msg, boolean isAutoDismiss) {
        setItemEnabled(msg, isAutoDismiss);
    }

    default void showMessage(int stringID, boolean isAutoDismiss) {
        setItemEnabled(stringID, isAutoDismiss);
    }

    default void showToast(String msg, boolean isAutoDismiss) {
        setItemEnabled(msg, isAutoDismiss);
    }

    default void showTips(String msg, boolean isAutoDismiss) {
        setItemEnabled(msg, isAutoDismiss);
    }

    default void showInfoDialog(String msg, boolean isAutoDismiss) {
        setItemEnabled(msg, isAutoDismiss);
    }
}
