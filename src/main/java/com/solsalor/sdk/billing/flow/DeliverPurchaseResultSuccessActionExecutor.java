/*
 * Builds an SDKPurchase from the server's fields, stores it and returns no follow-up actions.
 */
package com.solsalor.sdk.billing.flow;

import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.PurchaseState;
import com.solsalor.sdk.billing.domain.SDKPurchase;
import com.solsalor.shared.IAction;

import java.util.Date;
import java.util.List;

/**
 * A purchase of the consumer goes into the SDK cache.
 */
public class DeliverPurchaseResultSuccessActionExecutor extends BillingActionExecutor<DeliverPurchaseResultSuccessAction> {

	@Override
	public List<IAction> execute(DeliverPurchaseResultSuccessAction action) {
		// valueOf throws IllegalArgumentException for a type or state name outside the enums; new
		// Date reads purchaseTime as milliseconds since the epoch.
		billingContext.getCache().addPurchase(new SDKPurchase(ItemType.valueOf(action.itemType), action.orderId,
				action.developerItemId, new Date(action.purchaseTime), PurchaseState.valueOf(action.purchaseState),
				action.developerPayload, action.token, action.sdk));
		return null;
	}
}
