/*
 * A UI command that, each time it runs, passes the same event and parameter array to the listener
 * given at construction.
 */
package com.solsalor.client.sunshine.ui.command;

import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.shared.sunshine.event.Event;

/**
 * Sends an event, with its parameters, to the running flow.
 */
public class FireEventCommand implements UICommand {

    private final EventListener eventListener;
    private final Event event;
    private final Object[] params;

    public FireEventCommand(EventListener eventListener, Event event, Object... params) {
        this.eventListener = eventListener;
        this.event = event;
        // The array is kept rather than copied, so later changes the caller makes to it show up in
        // later executions.
        this.params = params;
    }

    @Override
    public void execute() {
        eventListener.onEvent(event, params);
    }
}
