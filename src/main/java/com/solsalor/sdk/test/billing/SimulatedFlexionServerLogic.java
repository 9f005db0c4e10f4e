/*
 * Stateless static steps that carry out each simulated billing request. A request first checks its
 * user-configured response and then, where an item type is involved, the billing-supported
 * response for that type. Only when both are OK does it read or change the item or purchase test
 * data and call onSuccess or onPending. A non-OK response goes to callback.onError and ends the
 * request. The two query methods pick stored entries by the requested item ids, and purchase
 * queries leave out PENDING purchases.
 */
package com.solsalor.sdk.test.billing;

import android.app.Activity;

import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.FlexionBillingCallback;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.OnConsumeFinishedCallback;
import com.solsalor.sdk.billing.OnPurchaseFinishedCallback;
import com.solsalor.sdk.billing.OnQueryBillingSupportedCallback;
import com.solsalor.sdk.billing.OnQueryGetPurchasesFinishedCallback;
import com.solsalor.sdk.billing.OnQueryItemDetailsFinishedCallback;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.PurchaseState;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class SimulatedFlexionServerLogic {
	
	public static void simulateIsBillingSupported(final ItemType itemType, final IResponses.IIsBillingSupportedResponses billingResponsesData, final OnQueryBillingSupportedCallback callback)  {
		// getResponse may return null, which throwBillingErrorIfApplicable treats as OK, so the
		// callback gets onSuccess(itemType).
		final OutputResponse response = billingResponsesData.getResponse(itemType);
		log("simulateIsBillingSupported(): USER DEFINED RESPONSE IN XML: " + response);
		if (!throwBillingErrorIfApplicable(response, callback)) {
			callback.onSuccess(itemType);
		}
	}
	
	public static void launchPurchaseFlow(IFlexionBillingServer server, Activity parentActivity, Item item, String developerPayload, OnPurchaseFinishedCallback callback) { 
		// Builds the purchase-options UI over the parent activity and starts it at once; the
		// server, item, payload and callback are handed to the manager.
		new PurchaseOptionsUIManager(
				parentActivity,
				server,
				item,
				developerPayload,
				callback)
		.triggerPurchase();
	}
	
	/**
	 * The two getItem overloads differ only in argument order; both end in itemsData.get(itemType,
	 * itemId).
	 */
	public static Item getItem(String itemId, ItemType itemType, IData.IItemsTestData itemsData) {
		return itemsData.get(itemType, itemId);
	}
	
	public static Item getItem(IData.IItemsTestData itemsData, ItemType itemType, String itemId) {
		return itemsData.get(itemType, itemId);
	}

	public static void simulateSuccessfulPurchase(Item item, String developerPayload, 
			IResponses.IIsBillingSupportedResponses billingSupportedResponses, IData.IPurchasesTestData purchasesTestData, OnPurchaseFinishedCallback callback) {
		SimulatedFlexionServerLogic.simulatePurchaseCompletion(PurchaseState.PURCHASED, item, developerPayload, 
				billingSupportedResponses, purchasesTestData, callback);
	}

	public static void simulatePendingPurchase(Item item, String developerPayload, 
			IResponses.IIsBillingSupportedResponses billingSupportedResponses, IData.IPurchasesTestData purchasesTestData, OnPurchaseFinishedCallback callback) {
		SimulatedFlexionServerLogic.simulatePurchaseCompletion(PurchaseState.PENDING, item, developerPayload, 
				billingSupportedResponses, purchasesTestData, callback);
	}
	
	/**
	 * The checks run in order: billing support for the item's type, then an existing PURCHASED or
	 * PENDING purchase for the same type and id. A PENDING one gives ITEM_UNAVAILABLE and a
	 * PURCHASED one gives ITEM_ALREADY_OWNED. With no purchase, or one in any other state, a new
	 * purchase in purchaseState is created.
	 */
	private static void simulatePurchaseCompletion(PurchaseState purchaseState, Item item, String developerPayload, 
			IResponses.IIsBillingSupportedResponses billingSupportedResponses, IData.IPurchasesTestData purchasesTestData, OnPurchaseFinishedCallback callback) {
		// Item asked for is not supported --> throw error
		if (!throwItemNotSupportedErrorIfApplicable(item.getType(), billingSupportedResponses, callback)) {
			// Proceed with purchase if there is no error
			final Purchase existingPurchase = purchasesTestData.get(item.getType(), item.getId());
			
			if (existingPurchase != null && (PurchaseState.PURCHASED == existingPurchase.getState() || PurchaseState.PENDING == existingPurchase.getState())) {
				// --> throw error, item already purchased or pending
				if (PurchaseState.PENDING == existingPurchase.getState()) {
					simulateBillingError(BillingError.ResponseType.ITEM_UNAVAILABLE, "Item " + item.getId() + " is not available due to pending purchase", callback);
				} else {
					simulateBillingError(BillingError.ResponseType.ITEM_ALREADY_OWNED, "Item " + item.getId() + " is already owned", callback);
				}
			} else {	
				// --> item has not been already purchased 
				// add the purchase 
				final SimulatedPurchase newPurchase = createValidPurchase(item, developerPayload, purchaseState);
				// The purchase is stored before the callback fires, so a query made from inside
				// the callback already finds it.
				purchasesTestData.add(newPurchase);
				// send callback
				final SimulatedPurchase purchaseClone = newPurchase.clone();
				if (purchaseState == PurchaseState.PENDING) {
					callback.onPending(purchaseClone);
				} else {
					callback.onSuccess(purchaseClone);
				}
			}
		}
	}
	
	/**
	 * Reports through onError without throwing, so it works for any FlexionBillingCallback
	 * subtype.
	 */
	public static void simulateBillingError(BillingError.ResponseType error, String exceptionMessage, FlexionBillingCallback callback) {
		callback.onError(new TestBillingErrorImpl(error, exceptionMessage));
	}
	
	public static void simulateConsumePurchase(String purchaseToken, IResponses.IOnConsumePurchaseResponses consumePurchaseResponses, IData.IPurchasesTestData purchasesTestData, OnConsumeFinishedCallback callback) {
		// The configured consume response is looked up by purchase token, not by item.
		final OutputResponse response = consumePurchaseResponses.getResponse(purchaseToken);
		log("simulateConsumePurchase(): USER DEFINED RESPONSE IN XML: " + response);
		if (!throwBillingErrorIfApplicable(response, callback)) {
			// response is OK
			final Purchase purchaseToConsume = purchasesTestData.get(purchaseToken);
			// A token that has no stored purchase, for example one already consumed, gives
			// ITEM_NOT_OWNED instead of onSuccess.
			if (purchaseToConsume != null) {
				// consume the purchase
				purchasesTestData.consume(purchaseToConsume);
				callback.onSuccess();
			} else {
				// purchase can't be consumed, purchase doesn't exist anymore
				simulateBillingError(BillingError.ResponseType.ITEM_NOT_OWNED, "Purchase " + purchaseToken + " cannot be consumed because the item is not owned", callback);
			}
		}
	}

	public static void simulateGetPurchases(ItemType itemType, List<String> itemIds, IResponses.IOnQueryItemFilterResponses getPurchasesResponses, IResponses.IIsBillingSupportedResponses billingSupportedResponses, IData.IPurchasesTestData purchasesTestData, OnQueryGetPurchasesFinishedCallback callback) {
		// The same filter is the key for the configured response and the selection of stored
		// purchases.
		final OnQueryItemFilter filter = new OnQueryItemFilter(itemType, itemIds);
		final OutputResponse response = getPurchasesResponses.getResponse(filter);
		log("simulateGetPurchases(): USER DEFINED RESPONSE IN XML: " + response);
		if (!throwBillingErrorIfApplicable(response, callback)) {
			if (!throwItemNotSupportedErrorIfApplicable(itemType, billingSupportedResponses, callback)) {
				log("All purchases: " + purchasesTestData);
				log("Using filter with itemids: " + itemIds);
				final Map<String, Purchase> purchases = getFilteredPurchases(purchasesTestData, filter);
				// PENDING purchases are dropped from the result, so a query reports only purchases
				// in other states. This works because filter always returns a fresh, mutable
				// HashMap.
				removePendingPurchases(purchases);
				log("Filtered purchases: " + (purchases != null ? purchases.values() : null));
				callback.onSuccess(itemType, purchases);
			}
		}
	}
	
	private static void removePendingPurchases(Map<String, Purchase> purchases) {
		// Removing through the iterator is needed; calling purchases.remove while looping over its
		// entry set would fail.
		final Iterator<Map.Entry<String, Purchase>> iterator = purchases.entrySet().iterator();
		while (iterator.hasNext()) {
			final Purchase purchase = iterator.next().getValue();
			if (purchase.getState() == PurchaseState.PENDING) {
				iterator.remove();
			}
		}
	}
	
	public static void simulateGetItemDetails(ItemType itemType, List<String> itemIds, IResponses.IOnQueryItemFilterResponses getItemDetailsResponses, IResponses.IIsBillingSupportedResponses billingSupportedResponses, IData.IItemsTestData itemsTestData, OnQueryItemDetailsFinishedCallback callback) {
		final OnQueryItemFilter filter = new OnQueryItemFilter(itemType, itemIds);
		final OutputResponse response = getItemDetailsResponses.getResponse(filter);
		log("simulateGetItemDetails(): USER DEFINED RESPONSE IN XML: " + response);
		if (!throwBillingErrorIfApplicable(response, callback)) {
			// The billing-supported check runs only after the configured item-details response has
			// passed.
			if (!throwItemNotSupportedErrorIfApplicable(itemType, billingSupportedResponses, callback)) {
				log("All items: " + itemsTestData);
				log("Using filter with itemids: " + itemIds);
				final Map<String, Item> items = getFilteredItems(itemsTestData, filter);
				log("Filtered items: " + (items != null ? items.values() : null));
				callback.onSuccess(itemType, items);
			}
		}
	}
	
	private static Map<String, Item> getFilteredItems(IData.IItemsTestData itemsTestData, OnQueryItemFilter filter) {
		final Map<String, Item> allItems = itemsTestData.getAll(filter.type);
		return filter(allItems, filter.itemIds);
	}
	
	private static Map<String, Purchase> getFilteredPurchases(IData.IPurchasesTestData purchasesTestData, OnQueryItemFilter filter) {
		final Map<String, Purchase> allPurchases = purchasesTestData.getAll(filter.type);
		return filter(allPurchases, filter.itemIds);
	}
	
	/**
	 * Builds a new map and never returns null. If originalData is null the result is empty. If
	 * filter is null or empty the result holds every entry. Otherwise it holds only the ids found,
	 * so ids that are missing are skipped: {a, b, c} filtered by {b, x} gives {b}.
	 */
	private static <T> Map<String, T> filter(Map<String, T> originalData, Set<String> filter) {
		final Map<String, T> filteredData = new HashMap<String, T>();
		if (originalData != null) {
			if (filter != null && filter.size() > 0) {
				// use filter
				for (final String itemId : filter) {
					final T data = originalData.get(itemId);
					if (data != null) {
						filteredData.put(itemId, data);
					}
				}
			} else {
				// no filter, returns all data
				filteredData.putAll(originalData);
			}
		}
		return filteredData;
	}
	
	private static SimulatedPurchase createValidPurchase(Item item, String developerPayload, PurchaseState purchaseState) {
		return SimulatedPurchase.create(item, developerPayload, purchaseState);
	}

	/**
	 * Despite the name, nothing is thrown: the error goes to callback.onError and true tells the
	 * caller to stop. isOk is called without a null check, so getResponse must return a response
	 * for every item type.
	 */
	private static boolean throwItemNotSupportedErrorIfApplicable(ItemType itemType, IResponses.IIsBillingSupportedResponses billingSupportedResponses, FlexionBillingCallback callback) {
		boolean errorThrown = false;
		final OutputResponse isBillingSupportedResponse = billingSupportedResponses.getResponse(itemType);
		if (!isBillingSupportedResponse.isOk()) {
			callback.onError(isBillingSupportedResponse.getBillingError());
			errorThrown = true;
		}
		return errorThrown;
	}
	
	/**
	 * Same convention as above, but a null response means no configured error and returns false,
	 * so processing goes on.
	 */
	private static boolean throwBillingErrorIfApplicable(OutputResponse response, FlexionBillingCallback callback) {
		boolean errorThrown = false;
		if (response != null && !response.isOk()) {
			callback.onError(response.getBillingError());
			errorThrown = true;
		}
		return errorThrown;
	}
	
	private static void log(String message) {
		FSdkTestLog.debug("SimulatedFlexionServerLogic: " + message);
	}
}
