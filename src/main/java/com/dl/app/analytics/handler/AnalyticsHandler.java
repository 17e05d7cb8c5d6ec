/*
 * Implements the analytics library's Handler callback. Each event it receives goes unchanged to
 * EventDispatcher.dispatch, on the calling thread.
 */
package com.dl.app.analytics.handler;

import com.analytics.core.AnalyticsConfig;
import com.analytics.core.event.Event;
import com.dl.app.analytics.EventDispatcher;

/**
 * Takes the analytics library's events and hands them to the app's dispatcher.
 */
public class AnalyticsHandler implements AnalyticsConfig.Handler {

    @Override
    public void handle(Event event) {
        EventDispatcher.dispatch(event);
    }
}
