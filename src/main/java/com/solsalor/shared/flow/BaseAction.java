package com.solsalor.shared.flow;

import com.solsalor.shared.IAction;
import com.solsalor.shared.IContext;

/**
 * Holds the context that an action is encoded for; it is null until one is accepted.
 */
public abstract class BaseAction implements IAction {

    private IContext context;

    @Override
    public void acceptContext(IContext context) {
        this.context = context;
    }

    @Override
    public IContext getContext() {
        return context;
    }

    @Override
    public String toActionUrl() {
        return "action://" + getId();
    }
}
