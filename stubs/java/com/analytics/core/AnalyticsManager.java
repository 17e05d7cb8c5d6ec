// Stand-in for the event-analytics library com.analytics.core, which no registry serves: it keeps the listener
// and reports nothing anywhere.
package com.analytics.core;

import android.content.Context;

import com.analytics.core.event.EventListener;

public final class AnalyticsManager {
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();
    private EventListener listener;

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void setEventListener(EventListener eventListener) {
        listener = eventListener;
    }
}
