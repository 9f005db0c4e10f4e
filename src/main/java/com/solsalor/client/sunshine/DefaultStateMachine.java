/*
 * Drives a client module's flow as a state machine whose transitions come from the module's flow,
 * keyed by the from-state class name and a command id. start runs the from state of the first
 * transition. nextState either switches to the target state and runs it, or, when there is no
 * transition or it points back to the current state, calls the current state's public method whose
 * OnEvent annotation names the event. State instances are made lazily through their no-argument
 * constructor and cached per class, so re-entering a state reuses the same object. Running an
 * EndState notifies the flow lifecycle callback.
 */
package com.solsalor.client.sunshine;

import android.util.Log;

import com.solsalor.client.core.AndroidContextProvider;
import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.client.sunshine.event.FlowEvent;
import com.solsalor.client.sunshine.flow.FlowLifecycleCallback;
import com.solsalor.client.sunshine.module.ClientModule;
import com.solsalor.client.sunshine.module.ClientModuleConfig;
import com.solsalor.client.sunshine.state.EndState;
import com.solsalor.client.sunshine.state.OnEvent;
import com.solsalor.client.sunshine.state.State;
import com.solsalor.shared.sunshine.event.Event;
import com.solsalor.util.LogTag;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultStateMachine implements StateMachine {

    private final String TAG = LogTag.COMMON.getTag(this);

    // state machine transitions: from1-cmd=to1, from2-cmd=to2, ...
    private final Map<String, Class<? extends State>> transitions = new HashMap<String, Class<? extends State>>();

    private final ClientModuleConfig moduleConfig;

    /**
     * The state the machine is in; set in the constructor and changed only by nextState.
     */
    private Class<? extends State> currentStateClass;

    /**
     * One instance per state class, kept for the machine's lifetime, so state objects keep their
     * fields between visits.
     */
    private final Map<Class<? extends State>, State> stateClassInstances;

    private final AndroidContextProvider contextProvider;
    private final Session session;

    private final EventListener eventListener;
    private final FlowLifecycleCallback flowLifecycleCallback;

    public DefaultStateMachine(ClientModule clientModule,
            AndroidContextProvider contextProvider, Session session, EventListener eventListener,
            FlowLifecycleCallback flowLifecycleCallback) {

        moduleConfig = clientModule.getConfig();

        List<Transition> transitionList = clientModule.getFlow().getTransitions();
        for (Transition t : transitionList) {
            // Key example: state class a.Start with command ok gives the key a.Start-ok; a later
            // transition with the same from state and command replaces an earlier one.
            transitions.put(t.getFrom().getName() + "-" + t.getCmd(), t.getTo());
        }

        // The first transition's from state is the initial state, so the flow must hold at least
        // one transition or get throws.
        currentStateClass = transitionList.get(0).from;

        stateClassInstances = new HashMap<Class<? extends State>, State>();

        this.contextProvider = contextProvider;
        this.session = session;

        this.eventListener = eventListener;

        this.flowLifecycleCallback = flowLifecycleCallback;
    }

    /**
     * Returns null when the current state has no transition for the code.
     */
    private Class<? extends State> lookupNextState(String code) {
        return transitions.get(currentStateClass.getName() + "-" + code);
    }

    @Override
    public void start() {
        // Any exception from the initial state is logged and swallowed.
        try {
            executeState(currentStateClass);
        } catch (Exception e) {
            Log.e(TAG, "Could not start the flow in " + currentStateClass.getName(), e);
        }
    }

    @Override
    public void nextState(Event event, Object... parameters) {
        // Every exception, whether from state code, instantiation or reflection, is logged and
        // swallowed. A state switch made before the failure stays in place.
        try {
            Class<? extends State> nextStateClass = lookupNextState(event.getId());
            // A transition that points to the current state counts as none, so the state is not
            // rerun but receives the event through its annotated method.
            if (isTransitionToNewState(nextStateClass)) {
                currentStateClass = nextStateClass;
                executeState(nextStateClass, parameters);
            } else {
                // A state that has not run yet has no instance, and in that case the event is
                // ignored.
                State currentState = stateClassInstances.get(currentStateClass);
                if (currentState != null) {
                    // getMethods lists public methods only, inherited ones included, so a handler
                    // that is not public is never found.
                    Method m = getAnnotatedMethod(currentStateClass.getMethods(), event.getId());
                    // Without a handler, PAUSE does nothing and RESUME reruns the current state's
                    // exec; any other event is ignored.
                    if (m == null) {
                        if (event == FlowEvent.PAUSE) {
                            // nothing to do on pause
                        } else if (event == FlowEvent.RESUME) {
                            executeState(currentStateClass, parameters);
                        }
                    } else {
                        // The handler gets five arguments, with the varargs array passed whole as
                        // the fifth, so its parameter list must match these types or invoke
                        // throws.
                        m.invoke(currentState, this.contextProvider.getCurrentActivity(), session,
                                moduleConfig, eventListener, parameters);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not handle " + event.getId() + " in " + currentStateClass.getName(), e);
        }
    }

    /**
     * Returns the first method in getMethods order whose OnEvent lists the event; that order is
     * not specified, so if two methods name the same event, which one runs is not fixed.
     */
    private Method getAnnotatedMethod(Method[] methods, String event) {
        Method result = null;

        for (Method m : methods) {
            OnEvent onEvent = m.getAnnotation(OnEvent.class);
            if (onEvent != null && isEventAnnotated(onEvent, event)) {
                result = m;
                break;
            }
        }

        return result;
    }

    /**
     * Exact, case-sensitive match against each name in the annotation's event array.
     */
    private boolean isEventAnnotated(OnEvent onEvent, String event) {
        String[] eventNames = onEvent.event();
        for (int i = 0; i < eventNames.length; i++) {
            if (event.equals(eventNames[i])) {
                return true;
            }
        }

        return false;
    }

    /**
     * Works on currentStateClass, which both callers set to the state to run before calling; exec
     * runs on the caller's thread.
     */
    private void executeState(Class<? extends State> nextStateClass, Object... parameters)
            throws InstantiationException, IllegalAccessException {
        State currentState = stateClassInstances.get(currentStateClass);
        if (currentState == null) {
            currentState = currentStateClass.newInstance();
            stateClassInstances.put(currentStateClass, currentState);
        }

        currentState.exec(contextProvider.getCurrentActivity(), session, moduleConfig,
                eventListener, parameters);

        // Fires after every run of an EndState, reruns on RESUME included; a null callback is
        // skipped.
        if (isEndState(currentState) && flowLifecycleCallback != null) {
            flowLifecycleCallback.flowEnded();
        }
    }

    private boolean isEndState(State state) {
        return state instanceof EndState;
    }

    private boolean isTransitionToNewState(Class<? extends State> nextState) {
        return nextState != null && nextState != currentStateClass;
    }

    /**
     * One edge of the flow: from a state class, on command cmd, to a state class.
     */
    public static class Transition {

        private final Class<? extends State> from;
        private final Class<? extends State> to;
        private final String cmd;

        public Transition(Class<? extends State> from, String cmd, Class<? extends State> to) {
            this.from = from;
            this.to = to;
            this.cmd = cmd;
        }

        public Class<? extends State> getFrom() {
            return from;
        }

        public Class<? extends State> getTo() {
            return to;
        }

        public String getCmd() {
            return cmd;
        }

    };

}
