package com.solsalor.sdk.billing;

/**
 * Unchecked, so the service methods may throw it without every caller declaring it.
 */
public class BillingException extends RuntimeException {

    public BillingException(String message) {
        super(message);
    }
}
