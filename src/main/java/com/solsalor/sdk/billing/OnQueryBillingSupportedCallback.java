/*
 * Success reports the item type that billing supports; failure goes to onError.
 */
package com.solsalor.sdk.billing;

public interface OnQueryBillingSupportedCallback extends FlexionBillingCallback {

    void onSuccess(ItemType itemType);
}
