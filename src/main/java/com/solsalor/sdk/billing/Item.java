package com.solsalor.sdk.billing;

public interface Item {

    String getId();

    ItemType getType();

    /**
     * The price as display text, with its currency sign.
     */
    String getPrice();

    String getTitle();

    String getDescription();

    Long getPriceAmountMicros();

    String getPriceCurrencyCode();
}
