package com.solsalor.sdk.billing.spi.impl;

import com.solsalor.sdk.billing.spi.PurchaseFlowCallback;
import com.solsalor.sdk.billing.spi.PurchaseFlowContext;

/**
 * Holds the context of the current purchase flow; one flow runs at a time.
 */
public class PurchaseFlowContextManager {

    private PurchaseFlowContextImpl context;

    /**
     * Throws IllegalStateException while the current flow is still active.
     */
    public synchronized void beginPurchase(PurchaseFlowCallback callback) {
        if (context != null && context.isFlowActive()) {
            throw new IllegalStateException("A purchase flow is already active");
        }
        context = new PurchaseFlowContextImpl(callback);
    }

    /**
     * The current context, also once its flow has ended; throws IllegalStateException before the
     * first purchase.
     */
    public synchronized PurchaseFlowContext getContext() {
        if (context == null) {
            throw new IllegalStateException("No purchase flow has begun");
        }
        return context;
    }

    public synchronized void endPurchase() {
        if (context != null) {
            context.endFlow();
        }
    }
}
