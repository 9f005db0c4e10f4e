/*
 * Registers the "paypal" billing provider and forwards each context it is given both to its
 * superclass and to the purchase flow delegate. This gives the delegate the same billing and
 * client services the provider has. Starting a purchase is passed unchanged to the delegate.
 */
package com.solsalor.sdk.billing.paypal;

import android.content.Intent;

import com.solsalor.client.core.IClientContext;
import com.solsalor.sdk.billing.IBillingContext;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.spi.BillingServiceProviderException;
import com.solsalor.sdk.billing.spi.PurchaseFlowCallback;
import com.solsalor.sdk.billing.spi.impl.DefaultBillingServiceProvider;

import java.util.Map;

/**
 * Billing provider registered under "paypal"; the purchase flow itself is handed to the delegate.
 */
public class PayPalServiceProvider extends DefaultBillingServiceProvider {

    private final PayPalPurchaseFlowDelegate delegate;

    public PayPalServiceProvider(PayPalPurchaseFlowDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void acceptBillingContext(IBillingContext billingContext) {
        // Superclass first, then the delegate, so both hold the context before any purchase flow
        // starts.
        super.acceptBillingContext(billingContext);
        delegate.acceptBillingContext(billingContext);
    }

    @Override
    public void acceptClientContext(IClientContext clientContext) {
        super.acceptClientContext(clientContext);
        delegate.acceptClientContext(clientContext);
    }

    @Override
    public String getProvider() {
        return "paypal";
    }

    @Override
    public Intent initiatePurchaseFlow(String itemId, ItemType itemType, String developerPayload, Map<String, ?> params, PurchaseFlowCallback callback) throws BillingServiceProviderException {
        // The caller starts the returned Intent; the outcome arrives later through the callback.
        return delegate.initiatePurchaseFlow(itemId, itemType, developerPayload, params, callback);
    }
}
