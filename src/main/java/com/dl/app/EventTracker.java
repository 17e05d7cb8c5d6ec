/*
 * Sends one Adjust event for the given token, tagged with the user id stored under "user_id2" and
 * the current epoch milliseconds as a decimal string.
 */
package com.dl.app;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.dl.app.prefs.SharedPrefs;

public class EventTracker {
    public static void trackEvent(String eventToken) {
        AdjustEvent event = new AdjustEvent(eventToken);
        event.addCallbackParameter("userId", SharedPrefs.getDefault()
                .getString("user_id2"));
        event.addCallbackParameter("time", System.currentTimeMillis() + "");
        Adjust.trackEvent(event);
    }
}
