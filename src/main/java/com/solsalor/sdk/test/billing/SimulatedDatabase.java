package com.solsalor.sdk.test.billing;

import android.content.Context;

/**
 * Holds item and purchase test data, each filled from the configuration when constructed.
 */
class SimulatedDatabase
{
	public final IData.IItemsTestData ITEMS;
	public final IData.IPurchasesTestData PURCHASES;
	
	public SimulatedDatabase(Context context, BillingTestData configurationDataHoarder) 
	{
		// Both stores are built and populated in the constructor, so they are ready as soon as the
		// object exists.
		ITEMS = initItems(context, configurationDataHoarder);
		PURCHASES = initPurchases(context, configurationDataHoarder);
	}

	private IData.IItemsTestData initItems(Context context, BillingTestData configurationDataHoarder)
	{
		SimulatedItemsData items = new SimulatedItemsData(context);
		items.populateWith(configurationDataHoarder.getItems());
		return items;
	}

	private IData.IPurchasesTestData initPurchases(Context context, BillingTestData configurationDataHoarder)
	{
		SimulatedPurchasesData purchases = new SimulatedPurchasesData(context);
		purchases.populateWith(configurationDataHoarder.getPurchases());
		return purchases;
	}
	
}
