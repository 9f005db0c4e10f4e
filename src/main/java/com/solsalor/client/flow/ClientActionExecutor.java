/*
 * Base class for client-side action executors: a subclass implements only execute(action), and the
 * variant that takes request properties ignores them and delegates to it. The client context
 * arrives through acceptClientContext and is kept in a protected field for subclasses; execute by
 * action id throws UnsupportedOperationException.
 */
package com.solsalor.client.flow;

import com.solsalor.client.core.IClientContext;
import com.solsalor.client.core.IClientContextAware;
import com.solsalor.shared.IAction;
import com.solsalor.shared.IActionExecutor;

import java.util.List;
import java.util.Map;

abstract public class ClientActionExecutor<A extends IAction> implements IActionExecutor<A>, IClientContextAware {

	protected IClientContext clientContext;

	@Override
	public void execute(String actionId) throws com.solsalor.shared.Error {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<IAction> execute(Map<String, String> requestProperties, A action) throws com.solsalor.shared.Error {
		return execute(action);
	}

	@Override
	public void acceptClientContext(IClientContext clientContext) {
		this.clientContext = clientContext;
	}

	@Override
	public abstract List<IAction> execute(A action) throws com.solsalor.shared.Error;

}
