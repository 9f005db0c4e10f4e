package com.solsalor.sdk.test.billing;

import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.FlexionBillingService;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.OnPurchaseFinishedCallback;

/**
 * A simulated billing server, local or backed by the test data app: the billing calls plus the
 * outcomes that the purchase options dialog lets the tester pick.
 */
interface IFlexionBillingServer extends FlexionBillingService {

	void simulateSuccessfulPurchase(Item item, String developerPayload, OnPurchaseFinishedCallback callback);

	void simulatePendingPurchase(Item item, String developerPayload, OnPurchaseFinishedCallback callback);

	void simulateBillingError(BillingError.ResponseType error, String message, OnPurchaseFinishedCallback callback);

	boolean hasPendingPurchase(Item item);

	void pendingPurchaseToPurchased(Item item);

	void pendingPurchaseToCanceled(Item item);
}
