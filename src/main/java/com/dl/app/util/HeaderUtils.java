/*
 * Builds a new header map on each call from the current user and stored preferences, so later
 * logins and logouts are picked up.
 */
package com.dl.app.util;

import com.dl.app.prefs.SharedPrefs;
import com.dl.app.ui.user.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers of every request: who the user is (userId, token; "" when logged out) and the app's
 * user agent line written by AppSetup.
 */
public class HeaderUtils {

    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        UserManager user = UserManager.getInstance();
        // nonNull keeps both header values non-null; a logged-out user sends empty strings.
        headers.put("userId", nonNull(user.getUserId()));
        headers.put("token", nonNull(user.getToken()));
        String userAgent = SharedPrefs.getDefault().getString("user_agent");
        // The user-agent header is left out rather than sent empty when nothing is stored.
        if (userAgent != null && !userAgent.isEmpty()) {
            headers.put("user-agent", userAgent);
        }
        return headers;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
