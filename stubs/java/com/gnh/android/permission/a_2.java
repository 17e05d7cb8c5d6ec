// Stand-in for the unserved permission library (see b_2): Action, called with the granted or denied permissions.
package com.gnh.android.permission;

public interface a_2<T> {
    void a(T data);
}
