/*
 * Contract for an object that receives flow events with optional arguments, can be cleared, and is
 * bound to the state machine it reports on.
 */
package com.solsalor.client.sunshine.event;

import com.solsalor.client.sunshine.StateMachine;
import com.solsalor.shared.sunshine.event.Event;

public interface EventListener {
	/**
	 * No-op listener whose three methods ignore every call, usable wherever a listener must be
	 * passed.
	 */
	public final EventListener DUMMY = new EventListener() {
		public void onEvent(Event event, Object ... params) {}
		public void reset() {}
		public void attachStateMachine(StateMachine sM) {}
	};
    
    void onEvent(Event event, Object ... params);
    
    void reset();
    
    void attachStateMachine(StateMachine sM);
}
