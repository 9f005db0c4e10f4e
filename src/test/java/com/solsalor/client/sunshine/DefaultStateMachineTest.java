/*
 * Drives DefaultStateMachine through a flow with a single transition, from First to Last on
 * "done". It records each state call in a static log. The expected log shows that event handlers
 * run without a state change and that RESUME re-runs the current state. Unknown events do nothing,
 * and entering an EndState calls flowEnded.
 */
package com.solsalor.client.sunshine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.client.sunshine.event.FlowEvent;
import com.solsalor.client.sunshine.flow.Flow;
import com.solsalor.client.sunshine.flow.FlowLifecycleCallback;
import com.solsalor.client.sunshine.module.ClientModuleConfig;
import com.solsalor.client.sunshine.module.StandardClientModule;
import com.solsalor.client.sunshine.state.EndState;
import com.solsalor.client.sunshine.state.OnEvent;
import com.solsalor.client.sunshine.state.State;
import com.solsalor.shared.sunshine.event.Event;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DefaultStateMachineTest {

    /**
     * Static because the machine creates the states from their classes. It is cleared at the start
     * of the test, since it outlives each test.
     */
    static final List<String> log = new ArrayList<String>();

    public static class First implements State {
        public void exec(Activity a, Session s, ClientModuleConfig c, EventListener l, Object... args) {
            log.add("first" + Arrays.toString(args));
        }

        /**
         * Runs when a "ping" event arrives while First is current, and First stays current.
         */
        @OnEvent(event = "ping")
        public void ping(Activity a, Session s, ClientModuleConfig c, EventListener l, Object... args) {
            log.add("ping" + Arrays.toString(args));
        }
    }

    /**
     * Entering this EndState runs exec and then ends the flow, which logs "ended" through the
     * callback.
     */
    public static class Last implements EndState {
        public void exec(Activity a, Session s, ClientModuleConfig c, EventListener l, Object... args) {
            log.add("last");
        }
    }

    /**
     * Minimal Event carrying only an id; EventListenerWithWorkerThreadTest imports it too.
     */
    static Event event(final String id) {
        return new Event() {
            public String getId() {
                return id;
            }
        };
    }

    @Test
    public void transitionsSwitchStatesHandlersTakeOtherEventsAndAnEndStateEndsTheFlow() {
        log.clear();
        Flow flow = new Flow() {
            public List<DefaultStateMachine.Transition> getTransitions() {
                return Arrays.asList(new DefaultStateMachine.Transition(First.class, "done", Last.class));
            }
        };
        DefaultStateMachine machine = new DefaultStateMachine(new StandardClientModule("m", flow, null),
                () -> null, new Session(), EventListener.DUMMY, new FlowLifecycleCallback() {
                    public void flowEnded() {
                        log.add("ended");
                    }
                });

        machine.start();
        machine.nextState(event("ping"), "x");
        machine.nextState(FlowEvent.PAUSE);
        machine.nextState(FlowEvent.RESUME);
        machine.nextState(event("unknown"));
        machine.nextState(event("done"));

        // Trace: start gives "first[]"; ping with "x" gives "ping[x]"; PAUSE logs nothing; RESUME
        // re-runs First's exec as "first[]"; "unknown" logs nothing; "done" gives "last" and then
        // "ended".
        assertEquals(Arrays.asList("first[]", "ping[x]", "first[]", "last", "ended"), log);
    }
}
