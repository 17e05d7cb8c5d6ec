/*
 * Static sink for analytics events. Each event is turned into text with String.valueOf, so a null
 * event logs as "null", and is written under the "analytics" tag.
 */
package com.dl.app.analytics;

import com.analytics.core.event.Event;
import com.utils.external.LogUtils;

/**
 * Receives the events of the analytics library. The app sends them nowhere; they are logged.
 */
public class EventDispatcher {

    public static void dispatch(Event event) {
        LogUtils.log("analytics", String.valueOf(event));
    }
}
