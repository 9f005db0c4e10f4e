/*
 * Offers exactly one menu item, which is always active and whose command starts the
 * "language-select" flow through StartFlowCommand.
 */
package com.solsalor.client.sunshine.ui.menu;

import com.solsalor.client.sunshine.Session;
import com.solsalor.client.sunshine.event.EventListener;
import com.solsalor.client.sunshine.flow.FlowService;
import com.solsalor.client.sunshine.ui.command.StartFlowCommand;
import com.solsalor.client.sunshine.ui.command.UICommand;

import java.util.Collections;
import java.util.List;

/**
 * One menu item, always active, which starts the language selection.
 */
public class SingleMenuItemProvider implements MenuItemProvider {

    private final List<MenuItem> items;

    public SingleMenuItemProvider(Session session, FlowService flowService, EventListener eventListener) {
        // The command is built once, here, and getCommand returns this same instance on every
        // call.
        final UICommand command = new StartFlowCommand(flowService, eventListener, "language-select");
        // singletonList is created once and cannot be changed, so getMenuItems returns the same
        // one-item list each time, and callers cannot add to it.
        items = Collections.<MenuItem>singletonList(new MenuItem() {
            @Override
            public boolean isActive() {
                return true;
            }

            @Override
            public UICommand getCommand() {
                return command;
            }
        });
    }

    @Override
    public List<MenuItem> getMenuItems() {
        return items;
    }
}
