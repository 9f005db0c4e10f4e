/*
 * A state machine that is started and then advanced by events with parameters.
 */
package com.solsalor.client.sunshine;

import com.solsalor.shared.sunshine.event.Event;

public interface StateMachine {

    void start();

    void nextState(Event event, Object... parameters);
}
