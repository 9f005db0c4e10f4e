/*
 * Runs one module state machine at a time and queues interrupted ones. init must run before any
 * flow starts, because it creates the maps and queues the other methods read. Starting a flow
 * while one is running moves the running machine into a FIFO paused queue. When a flow ends
 * through flowEnded, the oldest paused machine resumes; with none paused, the next auto-start
 * module is started. The event listener is re-bound to whichever machine becomes current.
 */
package com.solsalor.client.sunshine.flow;

import com.solsalor.client.core.AndroidContextProvider;
import com.solsalor.client.sunshine.DefaultStateMachine;
import com.solsalor.client.sunshine.Session;
import com.solsalor.client.sunshine.StateMachine;
import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.client.sunshine.event.FlowEvent;
import com.solsalor.client.sunshine.module.ClientModule;
import com.solsalor.util.LogTag;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class DefaultFlowService implements FlowService, FlowLifecycleCallback {

    private final String TAG = LogTag.COMMON.getTag(this);
    
    private final EventListener eventListener;
	private final AndroidContextProvider contextProvider;
    private final Session session;

	private Queue<StateMachine> pausedFlows;
    private StateMachine runningStateMachine;
    private Queue<String> autoStartModules;
    private Map<String, ClientModule> modules;

    public DefaultFlowService(EventListener eventListener, AndroidContextProvider contextProvider, Session session) {
    	this.eventListener = eventListener;
		this.contextProvider = contextProvider;
		this.session = session;
    }
    
    public void init(Map<String, ClientModule> modules, Queue<String> autoStartModules) {
    	// Copies both inputs, so later caller changes to the passed map or queue don't reach this
    	// service.
    	this.modules = new HashMap<String, ClientModule>(modules);
    	this.autoStartModules = new LinkedList<String>(autoStartModules);
    	this.pausedFlows = new LinkedList<StateMachine>();
    	this.runningStateMachine = null;
    }
    
    /* (non-Javadoc)
	 * @see com.solsalor.client.sunshine.flow.FlowService#startClientFlow()
	 */
    public void startClientFlow() {
    	if(!autoStartModules.isEmpty()) {
    		// poll removes the id, so each auto-start module is started at most once.
    		startClientFlow(autoStartModules.poll(), this);
	    	eventListener.onEvent(FlowEvent.AUTO_START);
    	}
    }

	/* (non-Javadoc)
	 * @see com.solsalor.client.sunshine.flow.FlowService#startClientFlow(java.lang.String)
	 */
    public void startClientFlow(String moduleId) {
    	startClientFlow(moduleId, this);
    }
    
    /* (non-Javadoc)
	 * @see com.solsalor.client.sunshine.flow.FlowService#startClientFlow(java.lang.String, com.solsalor.client.sunshine.flow.FlowLifecycleCallback)
	 */
    public void startClientFlow(String moduleId, FlowLifecycleCallback lifecycleCallback) {
        // The interrupted machine joins the tail of the queue, so several pauses resume oldest
        // first, not most recent first.
        if (runningStateMachine != null) {
            pausedFlows.add(runningStateMachine);
        	eventListener.onEvent(FlowEvent.PAUSE);
        }
        startFlowForModule(modules.get(moduleId), lifecycleCallback);
    }

    private void startFlowForModule(ClientModule module, FlowLifecycleCallback lifecycleCallback) {
    	// The machine gets the given callback; the parameterless overloads pass this service, so
    	// its flowEnded is what continues the chain.
    	runningStateMachine = new DefaultStateMachine(module, contextProvider, session, eventListener, lifecycleCallback);
        eventListener.attachStateMachine(runningStateMachine);
        runningStateMachine.start();
    }

    public void flowEnded() {
    	// Cleared first so that, with nothing paused and no auto-start modules left, no machine
    	// stays marked as running.
    	runningStateMachine = null;
        if (!pausedFlows.isEmpty()) {
            runningStateMachine = pausedFlows.poll();
            eventListener.attachStateMachine(runningStateMachine);
            eventListener.onEvent(FlowEvent.RESUME);
        }
        else {
        	// With auto-start modules [a, b], ending a starts b; ending b then finds both queues
        	// empty and leaves nothing running.
        	startClientFlow();
        }
    }

	public boolean isInitialized() {
		// Only init assigns modules, so this is true once init has run.
		return modules != null;
	}

}
