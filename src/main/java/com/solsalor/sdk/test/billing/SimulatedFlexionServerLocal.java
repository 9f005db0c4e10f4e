/*
 * Simulates a billing server on the device for tests. Each request is logged and blocks the
 * calling thread for a fixed delay. It is then passed, together with the configured responses and
 * the in-memory item and purchase store, to the static methods of SimulatedFlexionServerLogic,
 * which answer through the callback. The response table and the store are built once in the
 * constructor from the same test configuration and are shared by every request. A purchase flow
 * first looks up the item, then either opens the purchase-options UI or reports ITEM_UNAVAILABLE.
 * The pending-purchase methods turn a stored PENDING purchase into PURCHASED, or delete it.
 */
package com.solsalor.sdk.test.billing;

import android.app.Activity;
import android.content.Context;

import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.BillingException;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.OnConsumeFinishedCallback;
import com.solsalor.sdk.billing.OnPurchaseFinishedCallback;
import com.solsalor.sdk.billing.OnQueryBillingSupportedCallback;
import com.solsalor.sdk.billing.OnQueryGetPurchasesFinishedCallback;
import com.solsalor.sdk.billing.OnQueryItemDetailsFinishedCallback;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.PurchaseState;

import java.util.List;

class SimulatedFlexionServerLocal implements IFlexionBillingServer {

	/**
	 * Milliseconds that every request blocks the calling thread before its result is worked out
	 * and delivered.
	 */
	private static final long RESPONSE_DELAY = 500L;
	
	private final SimulatedDatabase simulatedDatabase;
	private final SimulatedResponses simulatedResponses;

	public SimulatedFlexionServerLocal(Context applicationContext) {
		// configData may be null, as the "{empty}" log branch allows for; it is passed unchanged
		// to both the database and the responses constructors.
		final BillingTestData configData = BillingTestData.newInstance(applicationContext);
		log("*************************************************");
		log("*********** XML CONFIG START ******************");
		log(configData != null ? configData.toString() : "{empty}");
		log("*********** XML CONFIG END ********************");
		log("*************************************************");
		simulatedDatabase = new SimulatedDatabase(applicationContext, configData);
		simulatedResponses = new SimulatedResponses(configData);
	}
	
	public SimulatedDatabase getDatabase() {
		return simulatedDatabase;
	}
	
	public SimulatedResponses getResponses() {
		return simulatedResponses;
	}
	
	/**
	 * Callbacks run on the caller's thread right after this sleep. An interrupt only cuts the wait
	 * short; the request still goes on.
	 */
	private static void simulateNetworkDelay() {
		try {
			// naive simulation of async, no executor here
			Thread.sleep(RESPONSE_DELAY);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt(); // restore interrupted status
		}
	}
	
	@Override
	public void isBillingSupported(ItemType itemType, OnQueryBillingSupportedCallback callback) throws BillingException {
		log("isBillingSupported(" + itemType + ", " + callback + ")");
		simulateNetworkDelay();
		// The answer comes from the configured billing-supported response for this item type, not
		// from the stored items.
		SimulatedFlexionServerLogic.simulateIsBillingSupported(itemType, simulatedResponses.onQueryBillingSupportedResponses, callback);
	}

	@Override
	public void getPurchases(ItemType itemType, List<String> itemIds, OnQueryGetPurchasesFinishedCallback callback) throws BillingException {
		log("getPurchases(" + itemType + ", " + itemIds + ", " + callback + ")");
		simulateNetworkDelay();
		// Both the purchase-query responses and the billing-supported responses are passed, so an
		// error configured for the item type also fails this query.
		SimulatedFlexionServerLogic.simulateGetPurchases(itemType, itemIds, simulatedResponses.onQueryPurchasedFinishedResponses, simulatedResponses.onQueryBillingSupportedResponses, simulatedDatabase.PURCHASES, callback);
	}

	@Override
	public void getItemDetails(ItemType itemType, List<String> itemIds, OnQueryItemDetailsFinishedCallback callback) throws BillingException {
		log("getItemDetails(" + itemType + ", " + itemIds + ", " + callback + ")");
		simulateNetworkDelay();
		SimulatedFlexionServerLogic.simulateGetItemDetails(itemType, itemIds, simulatedResponses.onQueryItemDetailsFinishedResponses, simulatedResponses.onQueryBillingSupportedResponses, simulatedDatabase.ITEMS, callback);
	}
	
	@Override
	public void consumePurchase(String purchaseToken, OnConsumeFinishedCallback callback) throws BillingException {
		log("consumePurchase(" + purchaseToken + ", " + callback + ")");
		simulateNetworkDelay();
		// Only the consume responses keyed by token are checked here; the item type's billing
		// support is not.
		SimulatedFlexionServerLogic.simulateConsumePurchase(purchaseToken, simulatedResponses.onConsumeFinishedResponses, simulatedDatabase.PURCHASES, callback);
	}

	@Override
	public void launchPurchaseFlow(Activity activity, String itemId, ItemType itemType, String developerPayload, OnPurchaseFinishedCallback callback) throws BillingException {
		// The delay comes before the lookup, so an unknown item also waits the full time, and only
		// a found item is logged.
		simulateNetworkDelay();
		final Item item = SimulatedFlexionServerLogic.getItem(itemId, itemType, simulatedDatabase.ITEMS);
		if (item != null) {
			log("launchPurchaseFlow(" + Utils.className(activity) + ", " + itemId + ", " + itemType + ", " + developerPayload + ", " + callback + ")");
			SimulatedFlexionServerLogic.launchPurchaseFlow(this, activity, item, developerPayload, callback);
		} else {
			// A missing item is reported through callback.onError rather than thrown, even though
			// the method declares BillingException.
			SimulatedFlexionServerLogic.simulateBillingError(BillingError.ResponseType.ITEM_UNAVAILABLE, "Item NOT FOUND {ItemId: " + itemId + ", itemType: " + itemType + "}", callback);
		}
	}

	@Override
	public void dispose() {
		// empty
	}

	@Override
	public void simulateSuccessfulPurchase(Item item, String developerPayload, OnPurchaseFinishedCallback callback) {
		log("simulateSuccessfulPurchase(" + item + ", " + developerPayload + ", " + callback + ")");
		// Stores the new purchase in the shared PURCHASES store, so later getPurchases and consume
		// calls see it.
		SimulatedFlexionServerLogic.simulateSuccessfulPurchase(item, developerPayload, simulatedResponses.onQueryBillingSupportedResponses, simulatedDatabase.PURCHASES, callback);
	}

	@Override
	public void simulatePendingPurchase(Item item, String developerPayload, OnPurchaseFinishedCallback callback) {
		log("simulatePendingPurchase(" + item + ", " + developerPayload + ", " + callback + ")");
		SimulatedFlexionServerLogic.simulatePendingPurchase(item, developerPayload, simulatedResponses.onQueryBillingSupportedResponses, simulatedDatabase.PURCHASES, callback);
	}

	@Override
	public void simulateBillingError(BillingError.ResponseType error, String exceptionMessage, OnPurchaseFinishedCallback callback) {
		log("simulateBillingError(" + error + ", " + exceptionMessage + ", " + callback + ")");
		SimulatedFlexionServerLogic.simulateBillingError(error, exceptionMessage, callback);
	}
	
	private static void log(String message) {
		FSdkTestLog.debug("Simulated Server (Local): " + message);
	}

	@Override
	public boolean hasPendingPurchase(Item item) {
		// Looks up by the item's type and id, so item must be non-null; any state other than
		// PENDING yields false.
		final Purchase purchase = simulatedDatabase.PURCHASES.get(item.getType(), item.getId());
		return purchase != null && purchase.getState() == PurchaseState.PENDING;
	}

	@Override
	public void pendingPurchaseToPurchased(Item item) {
		final Purchase purchase = simulatedDatabase.PURCHASES.get(item.getType(), item.getId());
		if (purchase != null && purchase.getState() == PurchaseState.PENDING) {
			// A new record is built with every field copied except the state, which becomes
			// PURCHASED. The old one is removed by its token before the new one is added, so the
			// PENDING record does not stay beside the PURCHASED one.
			final Purchase updatedPurchase = new SimulatedPurchase(
					purchase.getItemType(), purchase.getOrderId(), 
					purchase.getItemId(), purchase.getPurchaseTime(), 
					PurchaseState.PURCHASED, purchase.getDeveloperPayload(), purchase.getToken());
			simulatedDatabase.PURCHASES.remove(purchase.getToken());
			simulatedDatabase.PURCHASES.add(updatedPurchase);
		}
	}

	@Override
	public void pendingPurchaseToCanceled(Item item) {
		final Purchase purchase = simulatedDatabase.PURCHASES.get(item.getType(), item.getId());
		if (purchase != null && purchase.getState() == PurchaseState.PENDING) {
			// Cancelling only deletes the pending record; no callback is invoked, and a purchase
			// in any other state is left as it is.
			simulatedDatabase.PURCHASES.remove(purchase.getToken());
		}
	}

}
