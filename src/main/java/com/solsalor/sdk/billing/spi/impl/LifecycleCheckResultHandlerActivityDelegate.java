/*
 * Extends the default result handler so that when the activity is destroyed without any purchase
 * result having been processed, an aborted purchase is reported to the current callback.
 */
package com.solsalor.sdk.billing.spi.impl;

import android.content.Intent;

import com.solsalor.sdk.billing.BillingErrorImpl;
import com.solsalor.sdk.billing.IBillingContext;
import com.solsalor.sdk.billing.spi.PurchaseFlowCallback;

public class LifecycleCheckResultHandlerActivityDelegate extends
        DefaultPurchaseResultHandlerActivityDelegate {

    // whether a result has been processed in onActivityResultAsync
    private boolean resultProcessed = false;

    LifecycleCheckResultHandlerActivityDelegate(PurchaseFlowDelegate<?> purchaseFlowDelegate, IBillingContext billingContext) {
        super(purchaseFlowDelegate, billingContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The flag becomes true once onActivityResultAsync has begun, so a destroy after a
        // processed result sends no abort.
        if (!this.resultProcessed) {
            PurchaseFlowCallback callback = this.billingContext.getPurchaseFlowContextManager().getContext().getCallback();
            callback.onError(BillingErrorImpl.abortPurchase());
        }
    }

    @Override
    public void onActivityResultAsync(int resultCode, Intent data) {
        // The flag is set before delegating, so it is already true while the result is being
        // reported.
        this.resultProcessed = true;
        super.onActivityResultAsync(resultCode, data);
    }

}
