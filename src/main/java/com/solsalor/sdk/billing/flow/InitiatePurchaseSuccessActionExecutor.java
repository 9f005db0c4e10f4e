package com.solsalor.sdk.billing.flow;

import com.solsalor.shared.IAction;

import java.util.List;

/**
 * The purchase ticket goes into the current purchase flow, which reads it back.
 */
public class InitiatePurchaseSuccessActionExecutor extends BillingActionExecutor<InitiatePurchaseSuccessAction> {

	@Override
	public List<IAction> execute(InitiatePurchaseSuccessAction action) {
		billingContext.getPurchaseFlowContextManager().getContext().setPurchaseTicketId(action.purchaseTicketId);
		return null;
	}
}
