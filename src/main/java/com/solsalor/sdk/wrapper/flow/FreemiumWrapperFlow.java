/*
 * Declares a one-step flow whose only transition moves the engine from StartGameState to
 * EmptyEndState once the event "freemiumWrapper.gameStarted" is reported. StartGameState launches
 * the game through WrapperActivity.startGame with the session's activity name attribute, then
 * fires that event so the flow can end.
 */
package com.solsalor.sdk.wrapper.flow;

import android.app.Activity;

import com.solsalor.client.sunshine.DefaultStateMachine.Transition;
import com.solsalor.client.sunshine.Delegator;
import com.solsalor.client.sunshine.Session;
import com.solsalor.client.sunshine.WrapperActivity;
import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.client.sunshine.flow.Flow;
import com.solsalor.client.sunshine.module.ClientModuleConfig;
import com.solsalor.client.sunshine.state.State;
import com.solsalor.sdk.clientupdate.flow.EmptyEndState;
import com.solsalor.shared.sunshine.event.Event;

import java.util.Collections;
import java.util.List;

/**
 * The last module of the chain: starts the game activity (the session's flexionActivityName, else
 * the wrapper's own) and ends.
 */
public class FreemiumWrapperFlow implements Flow {

    private static final Event GAME_STARTED = new Event() {
        @Override
        public String getId() {
            return "freemiumWrapper.gameStarted";
        }
    };

    /**
     * The transition matches on the event id string, so the event fired in exec must carry exactly
     * GAME_STARTED.getId().
     */
    private final List<Transition> transitions = Collections.singletonList(
            new Transition(StartGameState.class, GAME_STARTED.getId(), EmptyEndState.class));

    @Override
    public List<Transition> getTransitions() {
        return transitions;
    }

    public static class StartGameState implements State {

        @Override
        public void exec(Activity activity, Session session, ClientModuleConfig config, EventListener eventListener, Object... args) {
            // The attribute is cast to String: a value of another type throws ClassCastException,
            // and a missing one is passed on as null.
            WrapperActivity.startGame(activity, (String) session.getAttribute(Delegator.FLEXION_ACTIVITY_NAME));
            eventListener.onEvent(GAME_STARTED);
        }
    }
}
