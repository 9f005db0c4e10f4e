package com.solsalor.sdk.billing.flow.operator;

/**
 * How an operator purchase is paid; travels by constant name.
 */
public enum PurchaseMethod {
    SMS, DIRECT_BILLING
}
