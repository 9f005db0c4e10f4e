/*
 * Sends one server action or a list of them, either synchronously with an optional timeout in
 * seconds or asynchronously with a completion handler, and decodes a stream into client actions.
 */
package com.solsalor.client.communication;

import com.solsalor.shared.Error;
import com.solsalor.shared.IAction;
import com.solsalor.shared.flow.server.IServerAction;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Sends server actions and returns the client actions that the server answers with.
 */
public interface IProtocolEndpoint {

    List<IAction> accept(IServerAction serverAction) throws Error;

    List<IAction> accept(List<IServerAction> serverActions) throws Error;

    /**
     * ServerDispatchExecutor calls this form with the action's own timeout, or with the timeout
     * memory holds when the action's is not positive.
     */
    List<IAction> accept(IServerAction serverAction, int timeoutSeconds) throws Error;

    List<IAction> accept(List<IServerAction> serverActions, int timeoutSeconds) throws Error;

    void acceptAsynchronously(IServerAction serverAction, ICompletionHandler handler);

    List<IAction> decode(InputStream in) throws IOException;
}
