/*
 * Prepares purchase-flow parameters from cached data. It looks up the item in the cache, refuses
 * items the cache already shows as purchased, and obtains a purchase ticket by running an action.
 * A subclass then builds the Parcelable from the ticket and the item. Before the ticket request,
 * the shared purchase flow context is loaded with the internal item ID or subscription choice ID.
 * The ticket ID is then read back from that context. Platform Error failures become
 * BillingServiceProviderExceptions through the billing context's error mapper.
 */
package com.solsalor.sdk.billing.spi.impl;

import android.os.Parcelable;

import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.BillingErrorImpl;
import com.solsalor.sdk.billing.CompleteItem;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.PurchaseState;
import com.solsalor.sdk.billing.flow.GetInAppItemPurchaseTicketAction;
import com.solsalor.sdk.billing.spi.BillingServiceProviderException;
import com.solsalor.shared.Error;
import com.solsalor.shared.IAction;

import java.util.Map;

public abstract class CachedPurchaseFlowDelegate<P extends Parcelable>
        extends PurchaseFlowDelegate<P> {

    @Override
    public P preparePurchaseFlowParams(String developerItemId,
            ItemType itemType, String developerPayload, Map<String, ?> params) throws
            BillingServiceProviderException {

        try {
            Map<String, Item> items = billingContext.getCache()
                    .getItems(itemType);

            // The cached entry is cast to CompleteItem, which supplies the internal item ID used
            // on the non-subscription path.
            CompleteItem completeItem = (CompleteItem) items.get(developerItemId);

            if (completeItem == null) {
                throw new BillingServiceProviderException(
                        new BillingErrorImpl(
                                BillingError.ResponseType.ITEM_UNAVAILABLE,
                                "Item " + developerItemId + " not found!"));
            }

            // An item counts as owned only when a cached purchase exists for it in state
            // PURCHASED; other states allow a new purchase.
            if (!itemAlreadyPurchased(itemType, developerItemId)) {

                int purchaseTicketId;

                // params is read without a null check, so callers must pass a map. A "subChoiseId"
                // value selects the subscription path and is cast to String.
                String subscriptionChoiceId = (String) params
                        .get("subChoiseId");
                if (subscriptionChoiceId != null) {
                    purchaseTicketId = getPurchaseTicketIdForAndroid3(
                            subscriptionChoiceId, developerPayload);
                } else {
                    purchaseTicketId = getPurchaseTicketIdForSDK(
                            completeItem.getInternalItemId(), developerPayload);
                }

                return generateParam(purchaseTicketId, completeItem);

            } else {
                throw new BillingServiceProviderException(
                        new BillingErrorImpl(
                                BillingError.ResponseType.ITEM_ALREADY_OWNED,
                                "Item " + developerItemId + " is already purchased!"));
            }
        } catch (Error e) {
            throw billingContext.getErrorMapper().mapError(e);
        }

    }

    private int getPurchaseTicketIdForAndroid3(String subscriptionChoiseId,
            String developerPayload) throws BillingServiceProviderException {
        // -1 fills the unused ID: a choice of "42" gives internal item -1 and choice 42.
        // Integer.valueOf throws NumberFormatException on non-numeric text, and that exception is
        // not caught here.
        return getPurchaseTicketId(-1, Integer.valueOf(subscriptionChoiseId),
                developerPayload);
    }

    private int getPurchaseTicketIdForSDK(String internalItemId,
            String developerPayload) throws BillingServiceProviderException {
        // Mirror of the subscription path: the parsed internal item ID is sent with -1 as the
        // choice.
        return getPurchaseTicketId(Integer.valueOf(internalItemId), -1,
                developerPayload);
    }

    private int getPurchaseTicketId(int internalItemId, int subscriptionChoiseId,
            String developerPayload)
            throws BillingServiceProviderException {

        // Both IDs go into the shared purchase flow context before the action runs, so code
        // reading that context during the action sees the current values.
        this.billingContext.getPurchaseFlowContextManager().getContext()
                .setSubscriptionChoiceId(subscriptionChoiseId);
        this.billingContext.getPurchaseFlowContextManager().getContext()
                .setInternalItemId(internalItemId);

        try {
            IAction getPurchaseTicketAction = getActionToFetchPurchaseTicket(internalItemId, subscriptionChoiseId, developerPayload);
            clientContext.getActionExecutorService().execute(getPurchaseTicketAction);
        } catch (Error flowError) {
            throw billingContext.getErrorMapper().mapError(flowError);
        }

        // The ticket is read from the context, not from the action. A null means no ticket was
        // produced and becomes REQUEST_FAILED.
        Integer purchaseTicket = billingContext.getPurchaseFlowContextManager()
                .getContext().getPurchaseTicketId();

        if (purchaseTicket == null) {
            throw new BillingServiceProviderException(new BillingErrorImpl(
                    BillingError.ResponseType.REQUEST_FAILED,
                    "Unable to initiate purchase"));
        }

        return purchaseTicket;
    }

    /**
     * Subclasses may return a different action, but it must leave the ticket ID in the purchase
     * flow context, because getPurchaseTicketId reads it from there.
     */
    protected IAction getActionToFetchPurchaseTicket(int internalItemId, int subscriptionChoiseId, String developerPayload) {
        GetInAppItemPurchaseTicketAction action = new GetInAppItemPurchaseTicketAction();
        action.developerPayload = developerPayload;
        action.subscriptionChoiseId = subscriptionChoiseId;
        action.internalItemId = internalItemId;
        return action;
    }

    /**
     * A platform Error from the cache propagates to preparePurchaseFlowParams, where the error
     * mapper converts it.
     */
    private boolean itemAlreadyPurchased(ItemType itemType,
            String developerItemId) throws Error {
        Map<String, Purchase> purchases = billingContext
                .getCache().getPurchases(itemType);

        return purchases.containsKey(developerItemId)
                && purchases.get(developerItemId).getState() == PurchaseState.PURCHASED;
    }

    protected abstract P generateParam(int purchaseTicketId, CompleteItem completeItem);

}
