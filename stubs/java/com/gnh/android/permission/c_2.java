// Stand-in for the unserved permission library (see b_2): Permission.transformText, readable permission names.
package com.gnh.android.permission;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class c_2 {

    /** "android.permission.READ_PHONE_STATE" becomes "Read phone state"; repeated names are left out. */
    public static List<String> a(Context context, List<String> permissions) {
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
}
