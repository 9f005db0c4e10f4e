/*
 * Logs the server's error code, item type and message as a warning, then throws, so the exchange
 * counts as failed.
 */
package com.solsalor.sdk.billing.flow;

import android.util.Log;

import com.solsalor.client.flow.ClientActionExecutor;
import com.solsalor.shared.Error;
import com.solsalor.shared.IAction;

import java.util.List;

/**
 * The server refused the request: the action that asked fails.
 */
public class ErrorActionExecutor extends ClientActionExecutor<ErrorAction> {

	@Override
	public List<IAction> execute(ErrorAction action) throws Error {
		Log.w(getClass().getSimpleName(), "Server error " + action.error + " (" + action.itemType + "): " + action.message);
		// Every server error becomes this same client code; the server's own code survives only in
		// the log.
		throw new Error(Error.CODE_CLIENT_SERVER_INTERACTION_FAILED);
	}
}
