/*
 * Drops the cached billing service on release, so createBillingService builds a new one.
 */
package com.solsalor.sdk;

import com.solsalor.sdk.billing.FlexionBillingService;
import com.prime31.IBillingServiceReleaser;

final class BillingServiceReleaser implements IBillingServiceReleaser {

    @Override
    public void release(FlexionBillingService instance) {
        // The identity check means releasing an older instance leaves a newer cached one in place.
        if (instance == Flexion.billingService) {
            Flexion.billingService = null;
        }
    }
}
