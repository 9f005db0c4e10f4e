package com.solsalor.sdk.billing.promotion.inappitem;

import com.solsalor.client.spi.Service;
import com.solsalor.client.spi.ServiceFactory;
import com.solsalor.sdk.billing.spi.impl.CachedBillingServiceDecorator;

/**
 * Builds the "promotion" provider: the cache answers for the gifts like any other purchases.
 */
public class PromotionBillingServiceFactory implements ServiceFactory {

    @Override
    public Service create() {
        return new CachedBillingServiceDecorator(new PromotionServiceProvider());
    }
}
