/*
 * Purchase states; executors parse them from server text with valueOf, which rejects other names.
 */
package com.solsalor.sdk.billing;

public enum PurchaseState {
    PURCHASED, PENDING
}
