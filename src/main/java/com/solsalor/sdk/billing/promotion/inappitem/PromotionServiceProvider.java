package com.solsalor.sdk.billing.promotion.inappitem;

import com.solsalor.sdk.billing.spi.impl.DefaultBillingServiceProvider;

/**
 * Billing provider registered under "promotion": the in-app items that the promotion module grants
 * (PromotionPurchaseAction) are purchases of this provider, which the game queries and consumes
 * through the same billing calls. It has no purchase flow of its own.
 */
public class PromotionServiceProvider extends DefaultBillingServiceProvider {

    @Override
    public String getProvider() {
        return "promotion";
    }
}
