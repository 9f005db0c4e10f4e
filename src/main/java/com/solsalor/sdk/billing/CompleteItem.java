/*
 * Each Item method forwards to the wrapped item, so id, type, prices and texts always come from
 * it, and this class adds only the provider data.
 */
package com.solsalor.sdk.billing;

import java.util.Map;

/**
 * An item as the platform sells it: the app's view of it, plus the provider that sells it, the
 * platform's own item id, the currency it is charged in and the provider's properties.
 */
public class CompleteItem implements Item {

    private final Item item;
    private final String provider;
    private final String internalItemId;
    private final String currency;
    /**
     * Kept as the very map passed in, so later changes the caller makes to it show through this
     * item.
     */
    private final Map<String, String> properties;

    public CompleteItem(Item item, String provider, String internalItemId, String currency, Map<String, String> properties) {
        this.item = item;
        this.provider = provider;
        this.internalItemId = internalItemId;
        this.currency = currency;
        this.properties = properties;
    }

    public Item getItem() {
        return item;
    }

    public String getProvider() {
        return provider;
    }

    public String getInternalItemId() {
        return internalItemId;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * The wildcard value type stops callers from putting values into the map through this getter.
     */
    public Map<String, ?> getProperties() {
        return properties;
    }

    @Override
    public String getId() {
        return item.getId();
    }

    @Override
    public ItemType getType() {
        return item.getType();
    }

    @Override
    public String getPrice() {
        return item.getPrice();
    }

    @Override
    public String getTitle() {
        return item.getTitle();
    }

    @Override
    public String getDescription() {
        return item.getDescription();
    }

    @Override
    public Long getPriceAmountMicros() {
        return item.getPriceAmountMicros();
    }

    @Override
    public String getPriceCurrencyCode() {
        return item.getPriceCurrencyCode();
    }

    @Override
    public String toString() {
        // E.g. an item that prints as X, sold by provider p with internal id 42, gives "X by p
        // (42)".
        return item + " by " + provider + " (" + internalItemId + ")";
    }
}
