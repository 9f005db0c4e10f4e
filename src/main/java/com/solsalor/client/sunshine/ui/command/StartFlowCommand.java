/*
 * Runs a named client flow as a UI command. execute starts a background thread that asks the flow
 * service to start the flow and then reports a start-from-UI event to the listener.
 */
package com.solsalor.client.sunshine.ui.command;

import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.client.sunshine.event.FlowEvent;
import com.solsalor.client.sunshine.flow.FlowService;

public class StartFlowCommand implements UICommand {

    private final FlowService flowService;
    private final EventListener eventListener;

    private final String flow;

    public StartFlowCommand(FlowService flowService, EventListener eventListener, String flow) {
        this.flowService = flowService;
        this.eventListener = eventListener;
        this.flow = flow;
    }

    @Override
    public void execute() {
        // the flow is started on a new thread so the caller is not blocked
        new Thread() {
            @Override
            public void run() {
                flowService.startClientFlow(flow);
                // The event is sent from the background thread and only after startClientFlow
                // returns, so listeners must not assume they are on the UI thread.
                eventListener.onEvent(FlowEvent.START_FROM_UI);
            }
        }.start();
    }
}
