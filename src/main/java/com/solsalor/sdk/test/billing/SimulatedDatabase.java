/*
 * Builds both stores of simulated test data once from the given context, filling the items store
 * from testData.getItems() and the purchases store from testData.getPurchases(). The two public
 * fields expose these stores and are never reassigned.
 */
package com.solsalor.sdk.test.billing;

import android.content.Context;

class SimulatedDatabase
{
	public final IData.IItemsTestData ITEMS;
	public final IData.IPurchasesTestData PURCHASES;
	
	public SimulatedDatabase(Context context, BillingTestData testData) 
	{
		ITEMS = initItems(context, testData);
		PURCHASES = initPurchases(context, testData);
	}

	private IData.IItemsTestData initItems(Context context, BillingTestData testData)
	{
		SimulatedItemsData items = new SimulatedItemsData(context);
		items.populateWith(testData.getItems());
		return items;
	}

	private IData.IPurchasesTestData initPurchases(Context context, BillingTestData testData)
	{
		SimulatedPurchasesData purchases = new SimulatedPurchasesData(context);
		purchases.populateWith(testData.getPurchases());
		return purchases;
	}
	
}
