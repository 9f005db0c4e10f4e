/*
 * Immutable Purchase; values come either from the server's delivery or, for a Fortumo payment not
 * yet confirmed, from the payment response with a null token.
 */
package com.solsalor.sdk.billing.domain;

import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.PurchaseState;

import java.util.Date;

/**
 * A purchase together with the provider that sold it, which consumes it.
 */
public class SDKPurchase implements Purchase {

    private final ItemType itemType;
    private final String orderId;
    private final String itemId;
    /**
     * The Date is kept as passed, and getPurchaseTime returns that same object, so a caller that
     * changes it changes this purchase.
     */
    private final Date purchaseTime;
    private final PurchaseState state;
    private final String developerPayload;
    private final String token;
    /**
     * Not part of the Purchase interface; DeliverPurchaseResultSuccessActionExecutor fills it from
     * the action's sdk field.
     */
    private final String provider;

    public SDKPurchase(ItemType itemType, String orderId, String itemId, Date purchaseTime, PurchaseState state,
            String developerPayload, String token, String provider) {
        this.itemType = itemType;
        this.orderId = orderId;
        this.itemId = itemId;
        this.purchaseTime = purchaseTime;
        this.state = state;
        this.developerPayload = developerPayload;
        this.token = token;
        this.provider = provider;
    }

    @Override
    public ItemType getItemType() {
        return itemType;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public String getItemId() {
        return itemId;
    }

    @Override
    public Date getPurchaseTime() {
        return purchaseTime;
    }

    @Override
    public PurchaseState getState() {
        return state;
    }

    @Override
    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String getToken() {
        return token;
    }

    public String getProvider() {
        return provider;
    }

    @Override
    public String toString() {
        // Leaves out purchase time and developer payload.
        return "Purchase [itemId=" + itemId + ", type=" + itemType + ", state=" + state + ", orderId=" + orderId
                + ", token=" + token + ", provider=" + provider + "]";
    }
}
