// Stand-in for the unserved permission library (see AndPermission): Permission, readable names and the permission groups.
package com.gnh.android.permission;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Permission {

    /** "android.permission.READ_PHONE_STATE" becomes "Read phone state"; repeated names are left out. */
    public static List<String> transformText(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            String name = permission.substring(permission.lastIndexOf('.') + 1).replace('_', ' ').toLowerCase(Locale.ENGLISH);
            if (!name.isEmpty()) {
                name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
            }
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    /** Permission groups. */
    public static final class Group {
        /** camera and the storage its photos go to */
        public static final String[] CAMERA_STORAGE = {Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        /** the app's required set from API 29 on: phone state */
        public static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};
    }
}
