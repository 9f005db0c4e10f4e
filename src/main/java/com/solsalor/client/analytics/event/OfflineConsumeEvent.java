/*
 * The "offlineConsume" event carries the item type, item id, purchase token and whether the
 * consume succeeded, all as strings.
 */
package com.solsalor.client.analytics.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Logged when a purchase is consumed in the cache while the server could not be reached.
 */
public class OfflineConsumeEvent extends BaseEvent {

    private final String itemType;
    private final String itemId;
    private final String purchaseToken;
    private final boolean ok;

    public OfflineConsumeEvent(String itemType, String itemId, String purchaseToken, boolean ok) {
        this.itemType = itemType;
        this.itemId = itemId;
        this.purchaseToken = purchaseToken;
        this.ok = ok;
    }

    @Override
    public String getName() {
        return "offlineConsume";
    }

    @Override
    Map<String, String> getEventParameters() {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("itemType", itemType);
        parameters.put("itemId", itemId);
        parameters.put("purchaseToken", purchaseToken);
        // ok becomes "true" or "false"; null item fields are stored as null values, which HashMap
        // allows.
        parameters.put("ok", String.valueOf(ok));
        return parameters;
    }
}
