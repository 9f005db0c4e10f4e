/*
 * Base for providers that talk to a store through an Android binder interface. The four public
 * billing operations are final and delegate to abstract store-specific hooks. Each converts a
 * RemoteException into a BillingServiceProviderException with a "Network Error" request-failed
 * error, after logging it at debug level. A BillingServiceProviderException thrown by a hook
 * passes through unchanged. The store binding is injected through setStoreService, and the
 * application package name is taken from the client context; both are kept for subclasses.
 */
package com.solsalor.sdk.billing.spi.impl;

import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import com.solsalor.client.core.IClientContext;
import com.solsalor.sdk.billing.BillingErrorImpl;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.spi.BillingServiceProviderException;

import java.util.List;
import java.util.Map;

public abstract class BillingServiceWithStore<S extends IInterface> extends
        DefaultBillingServiceProvider {

    /**
     * Null until setStoreService is called; a hook that runs before then sees null.
     */
    protected S storeService;
    /**
     * Set in acceptClientContext, so it stays null until the client context has been accepted.
     */
    protected String packageName;

    public void setStoreService(S storeService) {
        this.storeService = storeService;
    }

    @Override
    public void acceptClientContext(IClientContext clientContext) {
        // The base class handles the context first, and then the package name is read from that
        // same context.
        super.acceptClientContext(clientContext);
        this.packageName = clientContext.getApplicationPackageName();
    }

    /**
     * Final so subclasses cannot skip the RemoteException conversion; they implement
     * isBillingSupportedByStore instead.
     */
    @Override
    public final boolean isBillingSupported(final ItemType itemType)
            throws BillingServiceProviderException {
        try {
            return isBillingSupportedByStore(itemType);
        } catch (RemoteException e) {
            // Only the provider name and the exception are logged; the caller receives a generic
            // network error.
            Log.d(getClass().getSimpleName(), "Failed to make is billing supported call to '"
                    + getProvider() + "' store", e);
            throw new BillingServiceProviderException(BillingErrorImpl.requestFailed(
                    "Network Error"));
        }
    }

    @Override
    public final Map<String, Purchase> getPurchases(final ItemType itemType,
            final List<String> developerItemIds) throws BillingServiceProviderException {
        try {
            return getPurchasesFromStore(itemType, developerItemIds);
        } catch (RemoteException e) {
            Log.d(getClass().getSimpleName(), "Failed to make get purchases call to '"
                    + getProvider() + "' store", e);
            throw new BillingServiceProviderException(BillingErrorImpl.requestFailed(
                    "Network Error"));
        }
    }

    @Override
    public final Map<String, Item> getItemDetails(final ItemType itemType,
            final List<String> developerItemIds) throws BillingServiceProviderException {
        try {
            return getItemDetailsFromStore(itemType, developerItemIds);
        } catch (RemoteException e) {
            Log.d(getClass().getSimpleName(), "Failed to make get item details call to '"
                    + getProvider() + "' store", e);
            throw new BillingServiceProviderException(BillingErrorImpl.requestFailed(
                    "Network Error"));
        }
    }

    @Override
    public final void consumePurchase(final String purchaseToken)
            throws BillingServiceProviderException {
        try {
            consumePurchaseInStore(purchaseToken);
        } catch (RemoteException e) {
            // Unlike the other operations, this log line includes the purchase token.
            Log.d(getClass().getSimpleName(), "Failed to make consume purchase call to '"
                    + getProvider() + "' store. Using token: " + purchaseToken, e);
            throw new BillingServiceProviderException(BillingErrorImpl.requestFailed(
                    "Network Error"));
        }
    }

    /**
     * A RemoteException from these hooks is converted by the matching public method, while a
     * BillingServiceProviderException propagates as thrown.
     */
    protected abstract boolean isBillingSupportedByStore(ItemType itemType)
            throws BillingServiceProviderException, RemoteException;

    protected abstract Map<String, Purchase> getPurchasesFromStore(ItemType itemType,
            List<String> developerItemIds)
            throws BillingServiceProviderException, RemoteException;

    protected abstract Map<String, Item> getItemDetailsFromStore(ItemType itemType,
            List<String> developerItemIds) throws BillingServiceProviderException, RemoteException;

    protected abstract void consumePurchaseInStore(String purchaseToken)
            throws BillingServiceProviderException, RemoteException;

}
