/*
 * Turns the action's event id into an Event and passes it, with no parameters, to the client
 * context's event listener; no further actions are returned.
 */
package com.solsalor.client.sunshine.flow;

import com.solsalor.client.flow.ClientActionExecutor;
import com.solsalor.shared.IAction;
import com.solsalor.shared.sunshine.event.Event;
import com.solsalor.shared.sunshine.flow.DispatchEventAction;

import java.util.List;

public class DispatchEventActionExecutor extends ClientActionExecutor<DispatchEventAction> {

    @Override
    public List<IAction> execute(final DispatchEventAction action) {
        // In this anonymous Event, getId reads action.eventId on every call.
        clientContext.getEventListener().onEvent(new Event() {
            @Override
            public String getId() {
                return action.eventId;
            }
        });
        return null;
    }
}
