package com.solsalor.client.sunshine.event;

import com.solsalor.shared.sunshine.event.Event;

/**
 * Events the flow service sends to the flows it starts, pauses and resumes.
 */
public enum FlowEvent implements Event {

    PAUSE("pauseFlow"),
    RESUME("resumeFlow"),
    AUTO_START("autoStart"),
    START_FROM_UI("startFromUi");

    private final String id;

    private FlowEvent(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }
}
