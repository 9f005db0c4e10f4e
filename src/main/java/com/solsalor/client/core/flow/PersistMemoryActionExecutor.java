/*
 * Handles a PersistMemoryAction by writing the client context's memory to storage; a
 * PersistenceException is dropped, and the method returns null, so no follow-up actions come from
 * it.
 */
package com.solsalor.client.core.flow;

import com.solsalor.client.flow.ClientActionExecutor;
import com.solsalor.shared.IAction;
import com.solsalor.shared.core.PersistenceException;
import com.solsalor.shared.flow.client.PersistMemoryAction;

import java.util.List;

public class PersistMemoryActionExecutor extends ClientActionExecutor<PersistMemoryAction> {
	
	@Override
	public List<IAction> execute(PersistMemoryAction action) throws com.solsalor.shared.Error {
		try {
			clientContext.getMemory().persist();
		} catch (PersistenceException e) {
			// Ignore persistence exceptions
		}
		
		return null;
	}

}
