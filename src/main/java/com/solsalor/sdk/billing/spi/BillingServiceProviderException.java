package com.solsalor.sdk.billing.spi;

import com.solsalor.sdk.billing.BillingError;

/**
 * A provider call failed; the error is what the app's callback gets.
 */
public class BillingServiceProviderException extends Exception {

    private static final long serialVersionUID = 1L;

    private final BillingError billingError;

    public BillingServiceProviderException(BillingError billingError) {
        super(String.valueOf(billingError));
        this.billingError = billingError;
    }

    public BillingError getBillingError() {
        return billingError;
    }
}
