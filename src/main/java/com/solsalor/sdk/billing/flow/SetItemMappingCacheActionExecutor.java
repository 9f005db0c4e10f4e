/*
 * Hands the server's developer-to-SDK item id mapping to the item mapping cache; returns no
 * follow-up actions.
 */
package com.solsalor.sdk.billing.flow;

import com.solsalor.shared.IAction;

import java.util.List;

public class SetItemMappingCacheActionExecutor extends BillingActionExecutor<SetItemMappingCacheAction> {

	@Override
	public List<IAction> execute(SetItemMappingCacheAction action) {
		billingContext.getItemMappingCache().populateCache(action.sdkItems);
		return null;
	}
}
