/*
 * Builds once, in the single enum constant, the two ordered menus of the simulated purchase
 * dialog, mapping an action key to its button label; LinkedHashMap keeps insertion order, so
 * buttons follow the order of the put calls.
 */
package com.solsalor.sdk.test.billing;

import com.solsalor.sdk.billing.BillingError;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The outcomes the purchase options dialog offers, in button order: action key, button label.
 */
enum PurchaseOptions {
	INSTANCE;

	private final Map<String, String> options = new LinkedHashMap<String, String>();
	private final Map<String, String> pendingOptions = new LinkedHashMap<String, String>();

	PurchaseOptions() {
		options.put("OK", "Purchase");
		options.put("PENDING", "Pending purchase");
		options.put("CANCEL", "Cancel");
		// One error button per response type, placed after Cancel; both key and label come from
		// the type's name.
		for (BillingError.ResponseType type : BillingError.ResponseType.values()) {
			options.put(type.name(), "Error: " + type.name());
		}
		pendingOptions.put("PENDING_TO_PURCHASED", "Pending purchase completes");
		pendingOptions.put("PENDING_TO_CANCELED", "Pending purchase is canceled");
		pendingOptions.put("CANCEL", "Cancel");
	}

	Map<String, String> getOptions() {
		return options;
	}

	Map<String, String> getPendingOptions() {
		return pendingOptions;
	}
}
