/*
 * Stores the action's key and value as an attribute of the client session and returns no further
 * actions.
 */
package com.solsalor.client.sunshine.flow;

import com.solsalor.client.flow.ClientActionExecutor;
import com.solsalor.shared.IAction;
import com.solsalor.shared.sunshine.flow.SetSessionAttributeAction;

import java.util.List;

public class SetSessionAttributeActionExecutor extends ClientActionExecutor<SetSessionAttributeAction> {

    @Override
    public List<IAction> execute(SetSessionAttributeAction action) {
        clientContext.getSession().setAttribute(action.key, action.value);
        return null;
    }
}
