package com.solsalor.sdk.billing.flow;

import com.solsalor.client.flow.ClientActionExecutor;
import com.solsalor.sdk.billing.IBillingContext;
import com.solsalor.sdk.billing.IBillingContextAware;
import com.solsalor.shared.IAction;

/**
 * Base of the executors that put what the server answers into the billing context.
 */
public abstract class BillingActionExecutor<A extends IAction> extends ClientActionExecutor<A> implements IBillingContextAware {

	protected IBillingContext billingContext;

	@Override
	public void acceptBillingContext(IBillingContext billingContext) {
		this.billingContext = billingContext;
	}
}
