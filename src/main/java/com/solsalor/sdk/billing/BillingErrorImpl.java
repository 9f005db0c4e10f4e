/*
 * Immutable billing error that pairs a response type with an optional message, plus static
 * factories for the common cases.
 */
package com.solsalor.sdk.billing;

/**
 * A billing error with the message that tells what failed.
 */
public class BillingErrorImpl implements BillingError {

    private final ResponseType responseType;
    private final String message;

    public BillingErrorImpl(ResponseType responseType) {
        // The message stays null, so toString prints only the type.
        this(responseType, null);
    }

    public BillingErrorImpl(ResponseType responseType, String message) {
        this.responseType = responseType;
        this.message = message;
    }

    public static BillingErrorImpl error() {
        return error(null);
    }

    public static BillingErrorImpl error(String message) {
        return new BillingErrorImpl(ResponseType.ERROR, message);
    }

    public static BillingErrorImpl requestFailed(String message) {
        return new BillingErrorImpl(ResponseType.REQUEST_FAILED, message);
    }

    public static BillingErrorImpl billingUnavailable(ItemType itemType) {
        // The item type becomes part of the message, e.g. IN_APP gives "Billing is not available
        // for IN_APP".
        return new BillingErrorImpl(ResponseType.BILLING_UNAVAILABLE, "Billing is not available for " + itemType);
    }

    /**
     * The purchase screen closed before the purchase had an outcome.
     */
    public static BillingErrorImpl abortPurchase() {
        return new BillingErrorImpl(ResponseType.ERROR, "Purchase aborted");
    }

    @Override
    public ResponseType getResponseType() {
        return responseType;
    }

    @Override
    public String toString() {
        // A null message leaves just the type, e.g. "ERROR"; otherwise the message follows, e.g.
        // "REQUEST_FAILED: timeout".
        return responseType + (message == null ? "" : ": " + message);
    }
}
