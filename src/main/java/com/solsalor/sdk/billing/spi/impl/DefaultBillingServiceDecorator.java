/*
 * Wraps another BillingServiceProvider and forwards every provider call to it unchanged, so a
 * subclass overrides only the calls it needs to alter and keeps plain delegation for the rest. The
 * wrapped instance is fixed at construction and may not be null. When the client context arrives,
 * the base class stores it and the registry then injects its dependencies into the wrapped
 * provider, so the inner provider is wired at the same time as its wrapper.
 */
package com.solsalor.sdk.billing.spi.impl;

import android.content.Intent;

import com.solsalor.client.core.IClientContext;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.spi.BillingServiceProvider;
import com.solsalor.sdk.billing.spi.BillingServiceProviderException;
import com.solsalor.sdk.billing.spi.PurchaseFlowCallback;

import java.util.List;
import java.util.Map;

public abstract class DefaultBillingServiceDecorator<P extends BillingServiceProvider> extends DefaultBillingServiceProvider {

    /**
     * The wrapped provider, which subclasses call directly when they change arguments or results
     * before or after delegating.
     */
    protected final P decorated;

    public DefaultBillingServiceDecorator(P decorated) {
        if (decorated == null) {
            throw new IllegalArgumentException("decorated cannot be null");
        }
        this.decorated = decorated;
    }

    @Override
    public String getProvider() {
        return this.decorated.getProvider();
    }

    @Override
    public boolean isInstalled() {
        return this.decorated.isInstalled();
    }

    @Override
    public boolean connect() {
        return this.decorated.connect();
    }

    @Override
    public void dispose() {
        this.decorated.dispose();
    }

    @Override
    public boolean isBillingSupported(ItemType itemType) throws BillingServiceProviderException {
        return this.decorated.isBillingSupported(itemType);
    }

    @Override
    public Map<String, Purchase> getPurchases(ItemType itemType, List<String> itemIds) throws BillingServiceProviderException {
        return this.decorated.getPurchases(itemType, itemIds);
    }

    @Override
    public Map<String, Item> getItemDetails(ItemType itemType, List<String> itemIds) throws BillingServiceProviderException {
        return this.decorated.getItemDetails(itemType, itemIds);
    }

    @Override
    public void consumePurchase(String purchaseToken) throws BillingServiceProviderException {
        this.decorated.consumePurchase(purchaseToken);
    }

    @Override
    public Intent initiatePurchaseFlow(String itemId,
                                       ItemType itemType,
                                       String developerPayload,
                                       Map<String, ?> params,
                                       PurchaseFlowCallback purchaseFlowCallback)
            throws BillingServiceProviderException {
        return this.decorated.initiatePurchaseFlow(itemId, itemType, developerPayload, params, purchaseFlowCallback);
    }
    
    @Override
    public void acceptClientContext(IClientContext clientContext) {
    	super.acceptClientContext(clientContext);
    	// This runs after the base class has stored the context, so the wrapper holds the context
    	// before the wrapped provider receives its dependencies from the same registry.
    	clientContext.getRegistry().injectDependencies(this.decorated);
    }

    @Override
    public BillingServiceProviderType getType() {
        // The type also comes from the wrapped provider, so a decorated provider keeps the type
        // that the mediator checks when loading services.
        return this.decorated.getType();
    }

}
