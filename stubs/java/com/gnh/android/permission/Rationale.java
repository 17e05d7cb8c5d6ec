// Stand-in for the unserved permission library (see AndPermission): Rationale, shown before asking again.
package com.gnh.android.permission;

import android.content.Context;

public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
