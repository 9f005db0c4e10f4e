/*
 * Wraps another billing provider and adds gate checks before item-detail lookups and purchase
 * flows. Support checks, purchase queries and consumption go straight through to the wrapped
 * provider. Item details need billing to be supported for the item type. A purchase flow also
 * needs the availability cache to report this provider's SDK as active, and that check runs first.
 * Either failure surfaces as a BillingServiceProviderException carrying a billing-unavailable
 * error for the requested item type.
 */
package com.solsalor.sdk.billing.spi.impl;

import android.content.Intent;

import com.solsalor.sdk.billing.BillingErrorImpl;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.spi.BillingServiceProvider;
import com.solsalor.sdk.billing.spi.BillingServiceProviderException;
import com.solsalor.sdk.billing.spi.PurchaseFlowCallback;

import java.util.List;
import java.util.Map;

public final class AccessControlServiceDecorator extends
        DefaultBillingServiceDecorator<BillingServiceProvider> {

    public AccessControlServiceDecorator(BillingServiceProvider decorated) {
        super(decorated);
    }

    @Override
    public boolean isBillingSupported(ItemType itemType)
            throws BillingServiceProviderException {
        return decorated.isBillingSupported(itemType);
    }

    @Override
    public Map<String, Item> getItemDetails(ItemType itemType,
            List<String> itemIds) throws BillingServiceProviderException {

        // Only the support check guards detail lookups, and a wrapped provider of type
        // EXTERNAL_STORE skips even that.
        validateBillingIsSupported(itemType);

        return decorated.getItemDetails(itemType, itemIds);
    }

    @Override
    public Map<String, Purchase> getPurchases(ItemType itemType,
            List<String> itemIds) throws BillingServiceProviderException {
        return decorated.getPurchases(itemType, itemIds);
    }

    @Override
    public void consumePurchase(String purchaseToken)
            throws BillingServiceProviderException {
        decorated.consumePurchase(purchaseToken);
    }

    @Override
    public Intent initiatePurchaseFlow(String developerItemId,
            ItemType itemType, String developerPayload, Map<String, ?> params,
            PurchaseFlowCallback cb) throws BillingServiceProviderException {

        // The SDK check runs first, so an inactive SDK fails before the wrapped provider is asked
        // whether billing is supported.
        validateSdk(itemType);
        validateBillingIsSupported(itemType);

        return decorated.initiatePurchaseFlow(developerItemId, itemType,
                developerPayload, params, cb);
    }

    private void validateSdk(ItemType itemType)
            throws BillingServiceProviderException {
        // The availability cache is consulted for the provider returned by getProvider(), not for
        // the requested item type.
        if (!billingContext.getSdkAvailabilityCache()
                .isSdkActive(getProvider())) {
            throw new BillingServiceProviderException(
                    BillingErrorImpl.billingUnavailable(itemType));
        }
    }

    private void validateBillingIsSupported(ItemType itemType)
            throws BillingServiceProviderException {
        // EXTERNAL_STORE providers bypass the check. For other providers, isBillingSupported
        // resolves to this class's override, which asks the wrapped provider.
        if (decorated.getType() != BillingServiceProvider.BillingServiceProviderType.EXTERNAL_STORE
                && !isBillingSupported(itemType)) {
            throw new BillingServiceProviderException(
                    BillingErrorImpl.billingUnavailable(itemType));
        }
    }

}
