package com.solsalor.sdk;

import com.solsalor.sdk.billing.FlexionBillingService;
import com.prime31.ab58495752444534b06cd7431e0d7b14;

final class BillingServiceReleaser implements ab58495752444534b06cd7431e0d7b14 {

    @Override
    public void a(FlexionBillingService instance) {
        // Only the current instance clears the field, so releasing an older instance keeps a newer
        // one.
        if (instance == Flexion.billingService) {
            Flexion.billingService = null;
        }
    }
}
