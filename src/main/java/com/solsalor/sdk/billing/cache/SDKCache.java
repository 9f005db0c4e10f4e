/*
 * Keeps items and purchases per item type and refreshes them from the server when a time-based
 * expiry passes. Reads go through updateCacheIfExpired, which swaps in an empty map and runs an
 * UpdateCacheAction. addItem and addPurchase write into whatever map is current, so entries added
 * while the action runs land in the fresh map. If the update fails, the previous purchases are
 * kept, the previous items are dropped, and the expiry is left unchanged so the next read retries.
 * invalidate forces the next read to refresh, and every public method holds the instance lock,
 * including during server calls.
 */
package com.solsalor.sdk.billing.cache;

import android.util.Log;

import com.solsalor.client.analytics.event.OfflineConsumeEvent;
import com.solsalor.client.core.IClientContext;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.flow.GetPurchaseFromTicketAction;
import com.solsalor.sdk.billing.flow.UpdateCacheAction;
import com.solsalor.shared.IId;
import com.solsalor.shared.core.type.IntegerValue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SDKCache implements ISDKCache {

	/**
	 * Refresh interval used when no billing expiration value is stored in client memory.
	 */
	private static final int DEFAULT_TIMEOUT_SECS = 10;
	private static final int GET_PURCHASE_TIMEOUT_SECS = 15;

	private final IClientContext clientContext;

	private Map<ItemType, CacheData> allCacheData = new HashMap<ItemType, CacheData>();

	/**
	 * Zero, the initial value, counts as expired, so the first read always contacts the server.
	 */
	private long expiryTimeInMilliSec;

	public SDKCache(IClientContext clientContext) {
		this.clientContext = clientContext;
	}

	@Override
	public synchronized void invalidate() {
		expiryTimeInMilliSec = 0;
		log("cache INVALIDATED!");
	}

	@Override
	public synchronized Map<String, Item> getItems(ItemType itemType) {
		final CacheData cacheDataForItemType = getLatestCacheData(itemType);

		log("getItems(" + itemType + ")", cacheDataForItemType);
		// The returned map is the cache's own map, not a copy; an unknown type gives an empty map.
		return cacheDataForItemType != null ? cacheDataForItemType.items : Collections
				.<String, Item> emptyMap();
	}

	@Override
	public synchronized Map<String, Purchase> getPurchases(ItemType itemType) {
		final CacheData cacheDataForItemType = getLatestCacheData(itemType);

		log("getPurchases(" + itemType + ")", cacheDataForItemType);
		return cacheDataForItemType != null ? cacheDataForItemType.purchases : Collections
				.<String, Purchase> emptyMap();
	}

	@Override
	public synchronized void addItem(Item item) {
        final ItemType itemType = item.getType();
        CacheData cacheDataForItemType = allCacheData.get(itemType);
		if (cacheDataForItemType == null) {
			cacheDataForItemType = new CacheData();
			allCacheData.put(itemType, cacheDataForItemType);
		}
		cacheDataForItemType.items.put(item.getId(), item);
		log("Added item: " + item.getId());
	}

	@Override
	public synchronized void addPurchase(Purchase purchase) {
		final ItemType itemType = purchase.getItemType();
		CacheData cacheDataForItemType = allCacheData.get(itemType);
		if (cacheDataForItemType == null) {
			cacheDataForItemType = new CacheData();
			allCacheData.put(itemType, cacheDataForItemType);
		}
		cacheDataForItemType.purchases.put(purchase.getItemId(), purchase);
		log("Added purchase: " + purchase.getToken() + " (for item: " + purchase.getItemId()
				+ ")");
	}

	@Override
	public synchronized boolean consumePurchaseInCache(String purchaseToken) {
		boolean ok = false;
		final Purchase purchase = findPurchaseFromToken(purchaseToken);
		if (purchase != null) {
			final ItemType itemType = purchase.getItemType();
			final String itemId = purchase.getItemId();
			// The type's entry must exist, since findPurchaseFromToken just found the purchase in
			// it.
			allCacheData.get(itemType).purchases.remove(itemId);
			log("Consumed purchase for token " + purchaseToken + " in cache!");
			ok = true;
			// Success and failure are both reported; on a miss the type and item id are unknown,
			// so empty strings are logged.
			clientContext.getAnalytics().log(
					new OfflineConsumeEvent(itemType.name(), itemId, purchaseToken, ok));
		} else {
			Log.e(getClass().getSimpleName(), "Failed to consume purchase for token "
					+ purchaseToken + " in cache!");
			clientContext.getAnalytics().log(
					new OfflineConsumeEvent("", "", purchaseToken, ok));
		}
		return ok;
	}

	@Override
	public synchronized Purchase getPurchaseFromServer(String itemId, ItemType itemType) {
		// Invalidating first forces a fresh server update with a 15 second timeout, instead of the
		// 0 passed on normal reads.
		invalidate();
		updateCacheIfExpired(GET_PURCHASE_TIMEOUT_SECS);
		final CacheData cacheDataForItemType = allCacheData.get(itemType);
		return cacheDataForItemType != null ? allCacheData.get(itemType).purchases.get(itemId)
				: null;
	}

    @Override
    public synchronized Purchase getPurchaseForTicketFromServer(String itemId, ItemType itemType, int inAppItemTicketId) {
        Purchase purchase = getPurchaseFromServer(itemId, itemType);
        // Still not found after a refresh: ask the server to resolve the ticket, then refresh
        // again; a server error yields null.
        if (purchase == null) {
            GetPurchaseFromTicketAction action = new GetPurchaseFromTicketAction();
            action.inAppItemTicketId = inAppItemTicketId;
            try {
                clientContext.getActionExecutorService().execute(action);
            } catch (com.solsalor.shared.Error error) {
                Log.d(getClass().getSimpleName(), "failed to contact server", error);
                return null;
            }
            return getPurchaseFromServer(itemId, itemType);
        }
        return purchase;
    }

    @Override
	public synchronized Purchase findPurchaseFromToken(String purchaseToken) {
		// Linear scan over every type and purchase; the first token match is returned, or null if
		// there is none.
		for (final ItemType itemType : allCacheData.keySet()) {
			final CacheData cacheDataForItemType = allCacheData.get(itemType);
			for (final Purchase purchase : cacheDataForItemType.purchases.values()) {
				if (purchase.getToken().equals(purchaseToken)) {
					return purchase;
				}
			}
		}
		return null;
	}

	private CacheData getLatestCacheData(ItemType itemType) {
		updateCacheIfExpired();
		return allCacheData.get(itemType);
	}

	private boolean hasExpired() {
		return expiryTimeInMilliSec < System.currentTimeMillis();
	}

	private void updateCacheIfExpired() {
		updateCacheIfExpired(0);
	}

	private void updateCacheIfExpired(int timeoutSecs) {
		if (hasExpired()) {
			log("Updating cache from server...");
			// Kept so purchases can be restored if the update fails.
			final Map<ItemType, CacheData> oldCacheData = allCacheData;
			try {
				allCacheData = new HashMap<ItemType, CacheData>();
				final UpdateCacheAction action = new UpdateCacheAction();
				action.setTimeoutInSeconds(timeoutSecs);
				clientContext.getActionExecutorService().execute(action);
				// Runs only after the action succeeds; on failure the old expiry stays, so the
				// next read tries again.
				refreshExpiryTime();
			} catch (com.solsalor.shared.Error error) {
				Log.e(getClass().getSimpleName(), "Failed to update cache from server. Restoring old cache for purchases only!",
						error);
				restorePurchasesOnly(oldCacheData);
			}
		}
	}

	private void refreshExpiryTime() {
		final IntegerValue intervalInSecs = clientContext.getMemory().getIntegerValue(
				IId.INT_VALUE_BILLING_SUPPORTED_EXPIRATION);
		// Example: a stored value of 30 gives now plus 30000 ms; with no value, 10 seconds gives
		// now plus 10000 ms.
		final long intervalInMillis = 1000 * (intervalInSecs != null ? intervalInSecs
				.getValue().intValue() : DEFAULT_TIMEOUT_SECS);
		expiryTimeInMilliSec = System.currentTimeMillis() + intervalInMillis;
	}

	/**
	 * Restores purchases from the old cache, necessary if items cannot be
	 * retrieved from the server.
	 */
	private void restorePurchasesOnly(Map<ItemType, CacheData> oldCacheData) {
		for (final ItemType itemType : oldCacheData.keySet()) {
			// Items are cleared in the old maps themselves before they are reinstated, so after a
			// failed update getItems shows no items while purchases remain.
			oldCacheData.get(itemType).items.clear();
		}
		allCacheData = oldCacheData;
		log("restored old cache: " + allCacheData);
	}

	private void log(String msg) {
		Log.d(getClass().getSimpleName(), msg);
	}

	private void log(String msg, CacheData cacheData) {
		Log.d(getClass().getSimpleName(), msg);
		CacheData.dumpLog(cacheData);
	}

	/**
	 * Items and purchases are both keyed by item id, so one purchase is held per item id and a
	 * later addPurchase for the same id replaces it.
	 */
	private static class CacheData {
		final Map<String, Item> items = new HashMap<String, Item>();
		final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

		/**
		 * Accepts null, which logs as empty, matching getLatestCacheData for a type with no data.
		 */
		static void dumpLog(CacheData cacheData) {
			log("*** SDK CACHE DUMP (Start) ***");
			if (cacheData == null) {
				log("<<< EMPTY >>>");
			} else {
				log("[" + cacheData.items.size() + " CACHED SDK ITEMS ]");
				for (final Item item : cacheData.items.values()) {
					log(item.toString());
				}
				log("[" + cacheData.purchases.size() + " CACHED SDK PURCHASES ]");
				for (final Purchase purchase : cacheData.purchases.values()) {
					log(purchase.toString());
				}
			}
			log("*** SDK CACHE DUMP (End) ***");
		}

		private static void log(String msg) {
			Log.d(CacheData.class.getSimpleName(), msg);
		}
	}
}
