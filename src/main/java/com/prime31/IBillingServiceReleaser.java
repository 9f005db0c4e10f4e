package com.prime31;

import com.solsalor.sdk.billing.FlexionBillingService;

/**
 * Told when a billing service is disposed, so that its holder lets it go.
 */
public interface IBillingServiceReleaser {

    void release(FlexionBillingService instance);
}
