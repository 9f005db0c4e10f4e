package com.solsalor.sdk.billing.flow.digitalwallet.client;

import com.solsalor.sdk.billing.flow.BillingActionExecutor;
import com.solsalor.sdk.billing.spi.PurchaseFlowContext;
import com.solsalor.shared.IAction;

import java.util.List;

/**
 * The purchase ticket and the flow's properties go into the current purchase flow.
 */
public class DigitalWalletPreparePurchaseFlowSuccessActionExecutor extends BillingActionExecutor<DigitalWalletPreparePurchaseFlowSuccessAction> {

	@Override
	public List<IAction> execute(DigitalWalletPreparePurchaseFlowSuccessAction action) {
		// Fetched once, so the ticket and the parameters both land in the same context object.
		PurchaseFlowContext context = billingContext.getPurchaseFlowContextManager().getContext();
		context.setPurchaseTicketId(action.purchaseTicketId);
		// putAll adds to the parameters already present, so server keys overwrite matching entries
		// while all other entries stay.
		context.getPluginParameters().putAll(action.purchaseFlowProperties);
		return null;
	}
}
