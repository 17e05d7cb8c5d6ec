// Stand-in for the unserved permission library (see ../b_2): Permission, readable names and the permission groups.
package com.gnh.android.permission.e;

import android.Manifest;
import android.content.Context;

import com.gnh.android.permission.c_2;

import java.util.List;

public final class a_2 {

    /** transformText(context, permissions) */
    public static List<String> a(Context context, List<String> permissions) {
        return c_2.a(context, permissions);
    }

    /** Permission groups. */
    public static final class a_3 {
        /** camera and the storage its photos go to */
        public static final String[] d = {Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        /** the app's required set from API 29 on: phone state */
        public static final String[] k = {Manifest.permission.READ_PHONE_STATE};
    }
}
