package com.solsalor.sdk.billing;

import java.util.Date;

public interface Purchase {

    ItemType getItemType();

    String getOrderId();

    String getItemId();

    Date getPurchaseTime();

    PurchaseState getState();

    String getDeveloperPayload();

    /**
     * Identifies the purchase, e.g. when it is consumed.
     */
    String getToken();
}
