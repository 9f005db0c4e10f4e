/*
 * Turns one decoded item into an SDKItem, wraps it with its provider data in a CompleteItem and
 * adds that to the SDK cache.
 */
package com.solsalor.sdk.billing.flow;

import com.solsalor.sdk.billing.CompleteItem;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.domain.SDKItem;
import com.solsalor.shared.IAction;

import java.util.List;

public class SetCacheItemActionExecutor extends BillingActionExecutor<SetCacheItemAction> {

	@Override
	public List<IAction> execute(SetCacheItemAction action) {
		// valueOf throws for an item type name outside ItemType.
		SDKItem item = new SDKItem(action.itemId, ItemType.valueOf(action.itemType), action.price, action.title,
				action.description, action.priceAmountMicros, action.priceCurrencyCode);
		billingContext.getCache().addItem(new CompleteItem(item, action.sdk, action.internalItemId, action.currency, action.properties));
		return null;
	}
}
