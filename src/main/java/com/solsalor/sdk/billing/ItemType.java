/*
 * The two item kinds; executors parse them from server text with valueOf.
 */
package com.solsalor.sdk.billing;

public enum ItemType {
    IN_APP, SUBSCRIPTION
}
