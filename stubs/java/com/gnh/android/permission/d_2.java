// Stand-in for the unserved permission library (see b_2): Rationale, shown before asking again.
package com.gnh.android.permission;

import android.content.Context;

public interface d_2<T> {
    void a(Context context, T data, e_2 executor);
}
