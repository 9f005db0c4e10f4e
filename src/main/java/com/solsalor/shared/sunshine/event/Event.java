package com.solsalor.shared.sunshine.event;

/**
 * An event of a flow; its id is the transition command of the state machine.
 */
public interface Event {

    String getId();
}
