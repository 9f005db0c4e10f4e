package com.solsalor.client.flow;

import com.solsalor.shared.IAction;
import com.solsalor.shared.ITimeLimited;
import com.solsalor.shared.core.util.MemoryUtil;
import com.solsalor.shared.flow.server.IServerAction;

import java.util.List;

/**
 * Sends a server action to the server and returns the client actions of its answer. The action
 * gets its dependencies first; its own time limit applies, else the one that memory holds.
 */
public class ServerDispatchExecutor extends ClientActionExecutor<IServerAction> {

    @Override
    public List<IAction> execute(IServerAction action) throws com.solsalor.shared.Error {
        clientContext.getRegistry().injectDependencies(action);
        int timeout = action instanceof ITimeLimited ? ((ITimeLimited) action).getTimeoutInSeconds() : 0;
        if (timeout <= 0) {
            timeout = MemoryUtil.getServerActionTimeout(clientContext.getMemory());
        }
        return clientContext.getProtocolEndpoint().accept(action, timeout);
    }
}
