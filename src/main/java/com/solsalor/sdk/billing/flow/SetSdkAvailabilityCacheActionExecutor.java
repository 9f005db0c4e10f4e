/*
 * Passes the server's set of active SDK names to the availability cache; returns no follow-up
 * actions.
 */
package com.solsalor.sdk.billing.flow;

import com.solsalor.shared.IAction;

import java.util.List;

public class SetSdkAvailabilityCacheActionExecutor extends BillingActionExecutor<SetSdkAvailabilityCacheAction> {

	@Override
	public List<IAction> execute(SetSdkAvailabilityCacheAction action) {
		billingContext.getSdkAvailabilityCache().updateActiveSdks(action.activeSdks);
		return null;
	}
}
