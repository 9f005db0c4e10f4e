package com.solsalor.client.analytics.event;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Event sent to the analytics providers recording information about the consumer-requested items
 * that were missing from the developer's items.
 */
public class MissingItemsEvent extends BaseEvent {

	private final String consumerId;
	private final int channelId;
	private final Set<String> missingDeveloperItemIds;
	private final String itemType;
	private final Date requestTime;

	/**
	 * Constructs the event.
	 *
	 * @param consumerId The consumer id.
	 * @param channelId The channel id.
	 * @param missingDeveloperItemIds A set of developer item ids that were not found.
	 * @param itemType The type of the requested items.
	 */
	public MissingItemsEvent(String consumerId, int channelId, Set<String> missingDeveloperItemIds, String itemType) {
		this.consumerId = consumerId;
		this.channelId = channelId;
		// A null set becomes an empty set, so toString below cannot fail and records "[]". The
		// caller's set is kept by reference.
		this.missingDeveloperItemIds = missingDeveloperItemIds == null ? Collections.<String>emptySet() : missingDeveloperItemIds;
		this.itemType = itemType;
		// The request time is fixed when the event is built, not when it is logged.
		requestTime = new Date();
	}

	@Override
	public String getName() {
		return "missingItems";
	}

	@Override
	Map<String, String> getEventParameters() {

		Map<String, String> parameters = new HashMap<String, String>();

		//
		// Put in the event parameters.
		//

		parameters.put("consumerId", consumerId);
		parameters.put("channelId", String.valueOf(channelId));
		// Uses the set's toString, e.g. "[a, b]", in the set's iteration order.
		parameters.put("missingDeveloperItemIds", missingDeveloperItemIds.toString());
		parameters.put("itemType", itemType);
		parameters.put("requestTime", getSimpleDateFormat(requestTime));

		return parameters;
	}
}
