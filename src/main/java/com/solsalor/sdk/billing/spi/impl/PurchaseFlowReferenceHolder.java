package com.solsalor.sdk.billing.spi.impl;

/**
 * The delegate of the purchase flow last begun, for the PurchaseResultHandlerActivity that the
 * system creates with its no-arg constructor.
 */
final class PurchaseFlowReferenceHolder {

    static volatile PurchaseResultHandlerActivityDelegate ACTIVE_DELEGATE;

    private PurchaseFlowReferenceHolder() {
    }
}
