/*
 * Event whose id is any given string, here the availability status, stored alongside the state
 * that raised it.
 */
package com.solsalor.sdk.clientupdate.flow;

import com.solsalor.shared.sunshine.event.Event;

class AvailabilityEvent implements Event {
    final AvailabilityCheckState owner;
    final String eventId;

    AvailabilityEvent(AvailabilityCheckState availabilityCheckState, String eventId) {
        this.owner = availabilityCheckState;
        this.eventId = eventId;
    }

    @Override
    public String getId() {
        return eventId;
    }
}
