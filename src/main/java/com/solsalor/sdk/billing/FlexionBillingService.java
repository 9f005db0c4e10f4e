/*
 * Asynchronous billing calls: each method delivers its outcome to the given callback instead of
 * returning it. isBillingSupported, getPurchases, getItemDetails and launchPurchaseFlow also
 * declare BillingException, which is unchecked.
 */
package com.solsalor.sdk.billing;

import android.app.Activity;

import java.util.List;

/**
 * The billing calls an app makes. Every result arrives through the given callback.
 */
public interface FlexionBillingService {

    void isBillingSupported(ItemType itemType, OnQueryBillingSupportedCallback callback) throws BillingException;

    void getPurchases(ItemType itemType, List<String> itemIds, OnQueryGetPurchasesFinishedCallback callback) throws BillingException;

    void getItemDetails(ItemType itemType, List<String> itemIds, OnQueryItemDetailsFinishedCallback callback) throws BillingException;

    void consumePurchase(String purchaseToken, OnConsumeFinishedCallback callback);

    void launchPurchaseFlow(Activity activity, String itemId, ItemType itemType, String developerPayload, OnPurchaseFinishedCallback callback) throws BillingException;

    void dispose();
}
