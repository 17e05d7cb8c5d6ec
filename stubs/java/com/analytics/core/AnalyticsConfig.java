// Stand-in for the event-analytics library com.analytics.core, which no registry serves.
package com.analytics.core;

import com.analytics.core.event.Event;

public final class AnalyticsConfig {
    private static Handler handler;

    /** What the app hands in to take the library's events. */
    public interface Handler {
        void handle(Event event);
    }

    public static void setHandler(Handler h) {
        handler = h;
    }
}
