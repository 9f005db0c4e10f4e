package com.solsalor.shared.flow.client;

import com.solsalor.shared.flow.server.ServerAction;

/**
 * A server action whose request has its own time limit.
 */
public abstract class TimeLimitedServerAction extends ServerAction {
}
