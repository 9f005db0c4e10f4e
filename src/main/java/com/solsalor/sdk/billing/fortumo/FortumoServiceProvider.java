/*
 * Billing service provider that forwards client and billing contexts to its purchase-flow delegate
 * and hands purchase initiation to that delegate. Everything else comes from
 * DefaultBillingServiceProvider.
 */
package com.solsalor.sdk.billing.fortumo;

import android.content.Intent;

import com.solsalor.client.core.IClientContext;
import com.solsalor.sdk.billing.IBillingContext;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.spi.BillingServiceProviderException;
import com.solsalor.sdk.billing.spi.PurchaseFlowCallback;
import com.solsalor.sdk.billing.spi.impl.DefaultBillingServiceProvider;

import java.util.Map;

public class FortumoServiceProvider extends DefaultBillingServiceProvider {
    
    private final FortumoPurchaseFlowDelegate delegate;
    
    public FortumoServiceProvider(FortumoPurchaseFlowDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void acceptBillingContext(IBillingContext billingContext) {
        super.acceptBillingContext(billingContext);
        // The delegate receives the same context as the superclass, so both sides work from one
        // billing context; the client context is forwarded the same way below.
        delegate.acceptBillingContext(billingContext);
    }

    @Override
    public void acceptClientContext(IClientContext clientContext) {
        super.acceptClientContext(clientContext);
        delegate.acceptClientContext(clientContext);
    }

    @Override
    public String getProvider() {
        // Identifier string by which this provider reports itself.
        return "fortumo";
    }

    @Override
    public Intent initiatePurchaseFlow(String itemId, ItemType itemType, String developerPayload, Map options, PurchaseFlowCallback callback) throws BillingServiceProviderException {
        // The whole purchase launch, including any returned Intent and callback handling, happens
        // inside the delegate.
        return delegate.initiatePurchaseFlow(itemId, itemType, developerPayload, options, callback);
    }
}
