package com.solsalor.sdk.billing;

/**
 * The failure half shared by every billing callback.
 */
public interface FlexionBillingCallback {

    void onError(BillingError error);
}
