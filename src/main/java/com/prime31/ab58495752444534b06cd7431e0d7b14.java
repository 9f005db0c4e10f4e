package com.prime31;

import com.solsalor.sdk.billing.FlexionBillingService;

/**
 * Told when a billing service is disposed, so that its holder lets it go.
 */
public interface ab58495752444534b06cd7431e0d7b14 {

    void a(FlexionBillingService instance);
}
