package com.solsalor.client.analytics.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Event sent to the analytics providers recording information about the whether the user's billing system
 * is supported.
 */
public class IsBillingSupportedEvent extends BaseEvent {

	private final String itemType;
	private final boolean billingSupported;

	/**
	 * Constructs the event.
	 *
	 * @param itemType The type of in-app item checked.
	 * @param billingSupported Whether billing is supported for the specified item type.
	 */
	public IsBillingSupportedEvent(String itemType, boolean billingSupported) {
		this.itemType = itemType;
		this.billingSupported = billingSupported;
	}

	@Override
	public String getName() {
		// This is the event name sent to every provider.
		return "isBillingSupported";
	}

	@Override
	Map<String, String> getEventParameters() {

		Map<String, String> parameters = new HashMap<String, String>();

		//
		// Put in the event parameters.
		//

		parameters.put("itemType", itemType);
		// The flag is recorded as "true" or "false". A null itemType is stored as null.
		parameters.put("billingSupported", String.valueOf(billingSupported));

		return parameters;
	}
}
