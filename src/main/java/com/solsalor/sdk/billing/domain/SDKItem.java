/*
 * Immutable Item built from the server's item data; each getter returns its constructor argument
 * unchanged.
 */
package com.solsalor.sdk.billing.domain;

import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;

public class SDKItem implements Item {

    private final String id;
    private final ItemType type;
    private final String price;
    private final String title;
    private final String description;
    /**
     * Boxed, so it may be null; SetCacheItemActionExecutor passes a primitive long decoded from
     * the wire, so its items always carry a value.
     */
    private final Long priceAmountMicros;
    private final String priceCurrencyCode;

    public SDKItem(String id, ItemType type, String price, String title, String description,
            Long priceAmountMicros, String priceCurrencyCode) {
        this.id = id;
        this.type = type;
        this.price = price;
        this.title = title;
        this.description = description;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public ItemType getType() {
        return type;
    }

    @Override
    public String getPrice() {
        return price;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public Long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    @Override
    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    @Override
    public String toString() {
        // Leaves out description, amount and currency code, e.g. "Item [id=gold, type=IN_APP,
        // price=$1, title=Gold]".
        return "Item [id=" + id + ", type=" + type + ", price=" + price + ", title=" + title + "]";
    }
}
