package com.solsalor.sdk.test.billing;

import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.Purchase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The billing section of the descriptor: where the data lives, items (CSV imports included),
 * purchases and the configured responses of each call.
 */
class BillingData {

	boolean useRemoteTestDataService;
	final Set<Item> items = new HashSet<Item>();
	final Set<Purchase> purchases = new HashSet<Purchase>();
	final Responses isBillingSupported = new Responses();
	final Responses getPurchases = new Responses();
	final Responses getItemDetails = new Responses();
	final Responses consumePurchase = new Responses();

	/**
	 * Responses keyed by item type (isBillingSupported), by query (getPurchases, getItemDetails)
	 * or by purchase token (consumePurchase).
	 */
	static class Responses extends HashMap<Object, OutputResponse> implements IResponses.IIsBillingSupportedResponses,
			IResponses.IOnQueryItemFilterResponses, IResponses.IOnConsumePurchaseResponses {

		@Override
		public OutputResponse getResponse(ItemType type) {
			return get(type);
		}

		@Override
		public void setOkResponse(ItemType type) {
			put(type, new OutputResponse());
		}

		@Override
		public OutputResponse getResponse(OnQueryItemFilter filter) {
			return get(filter);
		}

		@Override
		public OutputResponse getResponse(String purchaseToken) {
			return get(purchaseToken);
		}
	}

	@Override
	public String toString() {
		return "{useRemoteTestDataService: " + useRemoteTestDataService + ", items: " + items + ", purchases: " + purchases
				+ ", isBillingSupported: " + isBillingSupported + ", getPurchases: " + getPurchases
				+ ", getItemDetails: " + getItemDetails + ", consumePurchase: " + consumePurchase + "}";
	}
}
