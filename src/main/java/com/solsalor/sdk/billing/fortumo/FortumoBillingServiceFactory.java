/*
 * Builds the billing service for this payment integration by composing the handler, purchase-flow
 * delegate, provider and two decorators.
 */
package com.solsalor.sdk.billing.fortumo;

import com.solsalor.client.core.DefaultClientContext;
import com.solsalor.client.spi.Service;
import com.solsalor.client.spi.ServiceFactory;
import com.solsalor.sdk.billing.BillingContext;
import com.solsalor.sdk.billing.spi.BillingServiceProvider;
import com.solsalor.sdk.billing.spi.impl.CachedBillingServiceDecorator;
import com.solsalor.sdk.billing.spi.impl.SubscriptionFallbackDecorator;

public class FortumoBillingServiceFactory implements ServiceFactory {
    
    @Override
    public Service create() {
        return createServiceProvider();
    }
    
    public BillingServiceProvider createServiceProvider() {
        // Each call builds a new chain from the singleton contexts; CachedBillingServiceDecorator
        // is outermost, so callers reach it first, then the subscription fallback, then
        // FortumoServiceProvider.
        return new CachedBillingServiceDecorator(new SubscriptionFallbackDecorator(new FortumoServiceProvider(new FortumoPurchaseFlowDelegate(new FortumoPaymentHandler(DefaultClientContext.getInstance(), BillingContext.getInstance())))));
    }
}
