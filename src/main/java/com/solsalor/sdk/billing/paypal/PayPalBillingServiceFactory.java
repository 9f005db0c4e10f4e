package com.solsalor.sdk.billing.paypal;

import com.solsalor.client.spi.Service;
import com.solsalor.client.spi.ServiceFactory;
import com.solsalor.sdk.billing.spi.impl.CachedBillingServiceDecorator;

/**
 * Builds the "paypal" provider: caching outermost, over the digital-wallet purchase flow.
 */
public class PayPalBillingServiceFactory implements ServiceFactory {

    @Override
    public Service create() {
        return new CachedBillingServiceDecorator(new PayPalServiceProvider(new PayPalPurchaseFlowDelegate()));
    }
}
