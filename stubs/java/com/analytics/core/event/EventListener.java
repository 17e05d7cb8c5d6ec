// Stand-in for the event-analytics library com.analytics.core, which no registry serves.
package com.analytics.core.event;

public interface EventListener {
    void onEvent(Event event);
}
