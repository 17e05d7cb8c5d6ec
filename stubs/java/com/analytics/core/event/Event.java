// Stand-in for the event-analytics library com.analytics.core, which no registry serves: one analytics event.
package com.analytics.core.event;

public class Event {
}
