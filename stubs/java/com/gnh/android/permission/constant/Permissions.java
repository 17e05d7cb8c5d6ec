// Stand-in for the unserved permission library (see ../AndPermission): permission groups.
package com.gnh.android.permission.constant;

import android.Manifest;

public final class Permissions {
    public static final class Group {
        public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
