// Stand-in for the unserved permission library (see ../AndPermission): permission groups of the app's flows.
package com.gnh.android.permission.constant;

import android.Manifest;

public final class PermissionConstants {
    public static final class Groups {
        /** the liveness check films the face */
        public static final String[] LIVENESS = {Manifest.permission.CAMERA};
    }
}
