/*
 * A billing failure as one of a fixed set of response kinds, read through getResponseType.
 */
package com.solsalor.sdk.billing;

public interface BillingError {

    enum ResponseType {
        ERROR,
        REQUEST_FAILED,
        BILLING_UNAVAILABLE,
        ITEM_UNAVAILABLE,
        ITEM_ALREADY_OWNED,
        ITEM_NOT_OWNED,
        DEVELOPER_ERROR,
        SIM_ERROR,
        ABORT_DURING_PURCHASE_CALL
    }

    ResponseType getResponseType();
}
