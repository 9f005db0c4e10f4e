/*
 * Wraps a billing provider so that support checks, item details and purchase lists are answered
 * from the SDK cache instead of the wrapped provider. Results are narrowed to the requested IDs by
 * the data filter service. Consumption is applied to the cache first, then reported to the
 * platform through a ConsumePurchaseAction, and the cache is invalidated afterwards. Purchase
 * flows still go to the wrapped provider, but the caller's callback is wrapped so a successful or
 * pending purchase updates the cache before the caller is told. The decorator reports its type as
 * FLEXION_MANAGED_ITEMS.
 */
package com.solsalor.sdk.billing.spi.impl;

import android.content.Intent;
import android.util.Log;

import com.solsalor.client.analytics.event.MissingItemsEvent;
import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.BillingErrorImpl;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.cache.ISDKCache;
import com.solsalor.sdk.billing.flow.ConsumePurchaseAction;
import com.solsalor.sdk.billing.spi.BillingServiceProvider;
import com.solsalor.sdk.billing.spi.BillingServiceProviderException;
import com.solsalor.sdk.billing.spi.PurchaseFlowCallback;
import com.solsalor.shared.Error;
import com.solsalor.shared.IId;
import com.solsalor.shared.core.type.IntegerValue;
import com.solsalor.shared.core.type.StringValue;
import com.solsalor.util.LogTag;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CachedBillingServiceDecorator extends
        DefaultBillingServiceDecorator<BillingServiceProvider> {

    private final String TAG = LogTag.SDK.getTag(this);

    public CachedBillingServiceDecorator(BillingServiceProvider decorated) {
        super(decorated);
    }

    @Override
    public final boolean isBillingSupported(ItemType itemType)
            throws BillingServiceProviderException {
        // Billing counts as supported when the cache holds at least one item of this type; the
        // wrapped provider is not asked.
        return isBillingSupportedByCache(itemType);
    }

    @Override
    public final Map<String, Item> getItemDetails(ItemType itemType, List<String> developerItemIds)
            throws BillingServiceProviderException {

        // A null list stays null when passed to the filter and turns off missing-item logging.
        // Duplicates collapse, so ["a","a","b"] becomes {"a","b"}.
        Set<String> requestedDeveloperIds = null;
        if (developerItemIds != null) {
            requestedDeveloperIds = new HashSet<String>(developerItemIds);
        }

        Map<String, Item> itemDetails = billingContext.getCache()
                .getItems(itemType);

        // filter details we don't need
        Map<String, Item> filteredItemDetails = billingContext.getDataFilterService()
                .filter(itemDetails, requestedDeveloperIds);

        // Compares returned keys with requested IDs. For example, requesting {a,b,c} and getting
        // back {a,b} logs c as missing.
        logMissingItemDetails(itemType, filteredItemDetails.keySet(), requestedDeveloperIds);

        return filteredItemDetails;
    }

    @Override
    public final Map<String, Purchase> getPurchases(ItemType itemType, List<String> developerItemIds)
            throws BillingServiceProviderException {
        Set<String> requestedDeveloperIds = null;
        if (developerItemIds != null) {
            requestedDeveloperIds = new HashSet<String>(developerItemIds);
        }

        Map<String, Purchase> itemPurchases = billingContext.getCache()
                .getPurchases(itemType);

        // remove purchase details we don't need
        Map<String, Purchase> filteredItemPurchases = billingContext.getDataFilterService()
                .filter(itemPurchases, requestedDeveloperIds);

        // Unlike item details, purchases are not checked for missing IDs.
        return filteredItemPurchases;
    }

    @Override
    public Intent initiatePurchaseFlow(String developerItemId, ItemType itemType,
            String developerPayload, Map<String, ?> params, PurchaseFlowCallback cb)
            throws BillingServiceProviderException {

        // Only the callback is changed; the wrapped provider still decides how the flow starts.
        return decorated.initiatePurchaseFlow(developerItemId, itemType, developerPayload, params,
                new CachedBillingPurchaseFlowCallbackAdapter(cb, billingContext
                        .getCache()));
    }

    private boolean isBillingSupportedByCache(ItemType itemType)
            throws BillingServiceProviderException {
        Map<String, Item> itemDetails = billingContext.getCache().getItems(
                itemType);

        return itemDetails.size() > 0;
    }

    @Override
    public void consumePurchase(String purchaseToken)
            throws BillingServiceProviderException {
        // The cache must accept the token first. If it returns false, nothing is sent to the
        // platform and a generic error is thrown.
        if (!billingContext.getCache().consumePurchaseInCache(purchaseToken)) {
            throw new BillingServiceProviderException(BillingErrorImpl.error());
        }

        // The platform request is sent only after the cache change, so a failed request does not
        // undo it.
        try {
            clientContext
                    .getActionExecutorService()
                    .execute(createConsumeAction(purchaseToken));
        } catch (Error e) {
            // A platform failure is only logged, and the method still returns normally.
            Log.d(TAG,
                    "There was a problem connecting Flexion Platform when sending confirm request",
                    e);
        } finally {
            // invalidate purchases in cache
            billingContext.getCache().invalidate();
        }
    }

    private void logMissingItemDetails(ItemType itemType,
            Set<String> requestedDeveloperItemIdsInCache,
            Set<String> requestedDeveloperItemIds) {
        // Logging happens only when IDs were requested and the returned count differs from the
        // requested count.
        if (requestedDeveloperItemIds != null
                && requestedDeveloperItemIdsInCache.size() != requestedDeveloperItemIds.size()) {

            Set<String> missing = new HashSet<String>(requestedDeveloperItemIds);
            missing.removeAll(requestedDeveloperItemIdsInCache);

            // Channel and consumer IDs come from client memory, with defaults when memory holds no
            // value; they label the analytics event.
            int channelId = clientContext.getMemory()
                    .getIntegerValue(IId.INT_VALUE_CHANNEL_ID_CACHED,
                            IntegerValue.ZERO).getValue();

            String consumerId = clientContext.getMemory()
                    .getStringValue(IId.STRING_VALUE_CONSUMER_ID,
                            StringValue.EMPTY).getValue();
            Log.d(TAG, "Missing Items in cache: " + missing);
            MissingItemsEvent missingItemsEvent = new MissingItemsEvent(
                    consumerId, channelId, missing, itemType.toString());
            clientContext.getAnalytics().log(missingItemsEvent);
            return;
        } else {
            return;
        }
    }

    private ConsumePurchaseAction createConsumeAction(String purchaseToken) {
        ConsumePurchaseAction consumePurchaseAction = new ConsumePurchaseAction();
        consumePurchaseAction.purchaseToken = purchaseToken;
        // The action records which provider the token belongs to.
        consumePurchaseAction.sdk = getProvider();

        return consumePurchaseAction;
    }

    /**
     * Sits between the wrapped provider's purchase flow and the caller's callback, updating the
     * cache before passing each result on.
     */
    private static class CachedBillingPurchaseFlowCallbackAdapter implements
            PurchaseFlowCallback {

        private final String TAG = LogTag.SDK.getTag(this);

        final PurchaseFlowCallback adaptee;
        final ISDKCache cache;

        CachedBillingPurchaseFlowCallbackAdapter(PurchaseFlowCallback adaptee,
                ISDKCache cache) {
            this.adaptee = adaptee;
            this.cache = cache;
        }

        @Override
        public void onSuccess(Purchase purchase) {
            // Invalidation comes before the new purchase is added, so the fresh purchase survives
            // it. The caller's onSuccess runs last.
            Log.d(TAG, "Added Purchase to cache onSuccess() callback");
            // invalidate old purchases
            cache.invalidate();
            // add new purchase from platform
            cache.addPurchase(purchase);
            adaptee.onSuccess(purchase);
        }

        @Override
        public void onPending(Purchase purchase) {
            // invalidate old purchases
            cache.invalidate();
            // A pending purchase is not added to the cache; old purchases are only invalidated.
            adaptee.onPending(purchase);
        }

        @Override
        public void onUserCanceled() {
            // Cancellation and errors pass through without touching the cache.
            adaptee.onUserCanceled();
        }

        @Override
        public void onError(BillingError reason) {
            adaptee.onError(reason);
        }

    }

    @Override
    public BillingServiceProvider.BillingServiceProviderType getType() {
        return BillingServiceProvider.BillingServiceProviderType.FLEXION_MANAGED_ITEMS;
    }

}
