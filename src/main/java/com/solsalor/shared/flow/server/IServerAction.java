package com.solsalor.shared.flow.server;

import com.solsalor.shared.IAction;

/**
 * An action that the client sends to the server.
 */
public interface IServerAction extends IAction {

    boolean requiresGET();

    void setRequiresGET(boolean requiresGET);
}
