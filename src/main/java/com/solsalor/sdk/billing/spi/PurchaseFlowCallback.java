package com.solsalor.sdk.billing.spi;

import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.Purchase;

/**
 * Outcome of a purchase flow, as a provider reports it.
 */
public interface PurchaseFlowCallback {

    void onSuccess(Purchase purchase);

    void onPending(Purchase purchase);

    void onUserCanceled();

    void onError(BillingError error);
}
