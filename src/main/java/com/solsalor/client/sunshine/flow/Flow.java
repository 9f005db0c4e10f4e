package com.solsalor.client.sunshine.flow;

import com.solsalor.client.sunshine.DefaultStateMachine;

import java.util.List;

/**
 * The transitions of a flow; the first one's from state is the initial state.
 */
public interface Flow {

    List<DefaultStateMachine.Transition> getTransitions();
}
