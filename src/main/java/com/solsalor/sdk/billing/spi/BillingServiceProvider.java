package com.solsalor.sdk.billing.spi;

import android.content.Intent;

import com.solsalor.client.spi.Service;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.Purchase;

import java.util.List;
import java.util.Map;

/**
 * A billing service as the ServiceLoader loads it under the type "billing". Its calls block, so
 * callers run them off the main thread.
 */
public interface BillingServiceProvider extends Service {

    enum BillingServiceProviderType {
        UNDEFINED, FLEXION_MANAGED_ITEMS, EXTERNAL_STORE
    }

    boolean isInstalled();

    boolean connect();

    void dispose();

    boolean isBillingSupported(ItemType itemType) throws BillingServiceProviderException;

    Map<String, Purchase> getPurchases(ItemType itemType, List<String> itemIds) throws BillingServiceProviderException;

    Map<String, Item> getItemDetails(ItemType itemType, List<String> itemIds) throws BillingServiceProviderException;

    void consumePurchase(String purchaseToken) throws BillingServiceProviderException;

    /**
     * Returns the Intent that the caller starts to show the purchase, or null when none is shown.
     * The outcome arrives through the callback.
     */
    Intent initiatePurchaseFlow(String itemId, ItemType itemType, String developerPayload, Map<String, ?> params,
            PurchaseFlowCallback callback) throws BillingServiceProviderException;

    BillingServiceProviderType getType();
}
