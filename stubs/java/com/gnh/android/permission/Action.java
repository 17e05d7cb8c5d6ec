// Stand-in for the unserved permission library (see AndPermission): Action, called with the granted or denied permissions.
package com.gnh.android.permission;

public interface Action<T> {
    void onAction(T data);
}
