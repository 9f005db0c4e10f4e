/*
 * Read access to the simulator's items and read-write access to its purchases, both looked up by
 * item type and item id; purchases can also be found or removed by token.
 */
package com.solsalor.sdk.test.billing;

import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.Purchase;

import java.util.Map;

/**
 * Test data stores, keyed by item type, then item id.
 */
interface IData {

	interface IItemsTestData {

		Item get(ItemType type, String itemId);

		Map<String, Item> getAll(ItemType type);
	}

	interface IPurchasesTestData {

		Purchase get(ItemType type, String itemId);

		Map<String, Purchase> getAll(ItemType type);

		void add(Purchase purchase);

		Purchase get(String purchaseToken);

		Purchase remove(String purchaseToken);

		boolean consume(Purchase purchase);
	}
}
