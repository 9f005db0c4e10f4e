/*
 * Runs client actions through executors looked up in the registry by action id. Server actions go
 * to the protocol endpoint as one batch, and the actions it returns are run in turn. Before each
 * action, execute first replays a retry queue of purchase actions whose earlier run threw an
 * Error. An action that implements IUIBlocker keeps the progress dialog open while it runs.
 * Actions returned by an executor are then run recursively, depth first, each through execute
 * again.
 */
package com.solsalor.client.flow;

import com.solsalor.client.core.IClientContext;
import com.solsalor.sdk.billing.flow.ConsumePurchaseAction;
import com.solsalor.sdk.billing.flow.LegacyFortumoPurchaseResultAction;
import com.solsalor.shared.IAction;
import com.solsalor.shared.IActionExecutor;
import com.solsalor.shared.IRegistry;
import com.solsalor.shared.IUIBlocker;
import com.solsalor.shared.flow.server.IServerAction;

import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ActionExecutorService implements IActionExecutorService {
	
	/**
	 * Caps the retry queue: once 10 actions are waiting, further failing purchase actions are not
	 * queued.
	 */
	private static final int ACTION_QUEUE_LIMIT = 10;

	private static final String TAG = "FlexionAW3-" + ActionExecutorService.class.getSimpleName();
	
	/**
	 * Concurrent queue of failed purchase actions awaiting replay; an entry is removed only after
	 * it runs without throwing.
	 */
	private final Queue<IAction> actionQueue = new ConcurrentLinkedQueue<IAction>();
	
	private final IClientContext clientContext;
	private final IRegistry registry;
		
	public ActionExecutorService(IClientContext clientContext, IRegistry registry) {
		this.clientContext = clientContext;
		this.registry = registry;
	}
		
	@Override
	public void executeServerActionsInBatchMode(List<IServerAction> serverActions) throws com.solsalor.shared.Error {
		if (serverActions == null || serverActions.isEmpty()) {
			return;
		}
		
		// Dependencies are injected into every server action before the endpoint accepts the whole
		// list in one call.
		for(IServerAction serverAction : serverActions) {
			registry.injectDependencies(serverAction);
		}
		
		List<IAction> returnedActions = clientContext.getProtocolEndpoint().accept(serverActions);
		
		for(IAction a : returnedActions) {
			execute(a);
		}
	}
	
	@Override
	public void execute(IAction action) throws com.solsalor.shared.Error {
		if (action == null) {
			return;
		}
		
		boolean blockUI = action instanceof IUIBlocker;
		
		if (blockUI) {
			clientContext.getProgressDialogManager().showProgressDialog();
		}
		
		List<IAction> returnedActions = null;
		
		try {
			// Queued actions replay in insertion order. If one throws, the loop stops, that action
			// and the ones after it stay queued, and the current action does not run but goes to
			// the catch.
			Iterator<IAction> iterator = actionQueue.iterator();
			while (iterator.hasNext()) {
				IAction queued = iterator.next();
				executeAction(queued);
				iterator.remove();
			}
			
			returnedActions = executeAction(action);
		} catch (com.solsalor.shared.Error e) {
			// The checks apply to the action passed in, even when a queued action was the one that
			// threw. Only the two purchase action types are queued, and not when already present;
			// a ConsumePurchaseAction gets confirmed set to true first, and the error is rethrown
			// either way.
			if (actionQueue.size() < ACTION_QUEUE_LIMIT && !actionQueue.contains(action) &&
					(action instanceof ConsumePurchaseAction || action instanceof LegacyFortumoPurchaseResultAction)) {
				if (action instanceof ConsumePurchaseAction) {
					((ConsumePurchaseAction) action).confirmed = true;
				}
				actionQueue.offer(action);
			}
			throw e;
		} finally {
			if (blockUI) {
				clientContext.getProgressDialogManager().closeProgressDialog();
			}
		}
		
		// Returned actions run only after the dialog has closed, each through execute, so each one
		// also replays the retry queue first.
		executeAll(returnedActions);
	}

	@SuppressWarnings("unchecked")
	private List<IAction> executeAction(IAction action) throws com.solsalor.shared.Error {
		IActionExecutor<IAction> actionExecutor = registry.getActionExecutor(action.getId());
		
		if (actionExecutor == null) {
			// IllegalStateException is not a com.solsalor.shared.Error, so a missing executor
			// is never queued for retry. The finally block still closes the dialog.
			throw new IllegalStateException("Executor not found for client action: " + action.getClass().getSimpleName());
		}
		
		return actionExecutor.execute(action);
	}

	private void executeAll(List<IAction> actions) throws com.solsalor.shared.Error {
		if (actions != null) {
			for (IAction a : actions) {
				execute(a);
			}
		}
	}
}
