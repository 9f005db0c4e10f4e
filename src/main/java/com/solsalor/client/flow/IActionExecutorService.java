/*
 * Runs a single action, or sends a list of server actions together as a batch; both report failure
 * as a shared Error.
 */
package com.solsalor.client.flow;

import com.solsalor.shared.IAction;
import com.solsalor.shared.flow.server.IServerAction;

import java.util.List;

public interface IActionExecutorService {

    void execute(IAction action) throws com.solsalor.shared.Error;

    void executeServerActionsInBatchMode(List<IServerAction> serverActions) throws com.solsalor.shared.Error;
}
