package com.solsalor.sdk.billing;

public interface OnPurchaseFinishedCallback extends FlexionBillingCallback {

    void onSuccess(Purchase purchase);

    /**
     * The purchase is recorded but not yet paid.
     */
    void onPending(Purchase purchase);

    void onUserCanceled();
}
