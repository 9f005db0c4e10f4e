package com.solsalor.sdk.billing;

import java.util.Map;

public interface OnQueryGetPurchasesFinishedCallback extends FlexionBillingCallback {

    /**
     * Purchases keyed by item id.
     */
    void onSuccess(ItemType itemType, Map<String, Purchase> purchases);
}
