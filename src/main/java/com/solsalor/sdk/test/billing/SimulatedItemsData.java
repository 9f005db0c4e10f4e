/*
 * Supplies AbsData with the storage name and label for items, and with the Item's own getType and
 * getId as grouping and key.
 */
package com.solsalor.sdk.test.billing;

import android.content.Context;

import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;

/**
 * Items grouped by item type, then keyed by item id.
 */
class SimulatedItemsData extends AbsData<Item> implements IData.IItemsTestData {

	public SimulatedItemsData(Context context) {
		super(context, "flexionSdkTest_items", "items data");
	}

	@Override
	ItemType getItemType(Item element) {
		return element.getType();
	}

	@Override
	String getItemId(Item element) {
		return element.getId();
	}
}
