/*
 * Loads the simulator's billing configuration once through newInstance and exposes its parts to
 * the simulated billing server. The getters hand out the live sets and response maps held by
 * BillingData, so changes made through them change the configuration.
 */
package com.solsalor.sdk.test.billing;

import android.content.Context;

import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.Purchase;

import java.util.Set;

/**
 * The simulator's configuration, read from the descriptor in the app's assets. An app without a
 * descriptor gets an empty configuration.
 */
class BillingTestData {

	private final BillingData data;

	private BillingTestData(BillingData data) {
		this.data = data;
	}

	static BillingTestData newInstance(Context context) {
		final FlexionDescriptor descriptor;
		try {
			descriptor = new DescriptorXmlParser(context.getAssets()).parse();
		} catch (Exception e) {
			// A descriptor that exists but fails to parse stops setup with an
			// IllegalArgumentException naming the file, unlike a missing one.
			throw new IllegalArgumentException("Invalid " + DescriptorXmlParser.DESCRIPTOR_FILE, e);
		}
		// parse returns null when the asset is absent. Both that case and a descriptor without a
		// billing element fall back to a new, empty BillingData.
		if (descriptor == null || descriptor.getBillingData() == null) {
			FSdkTestLog.warn("No billing data in " + DescriptorXmlParser.DESCRIPTOR_FILE + ", using an empty configuration");
			return new BillingTestData(new BillingData());
		}
		return new BillingTestData(descriptor.getBillingData());
	}

	boolean useRemoteTestDataService() {
		return data.useRemoteTestDataService;
	}

	Set<Item> getItems() {
		return data.items;
	}

	Set<Purchase> getPurchases() {
		return data.purchases;
	}

	IResponses.IIsBillingSupportedResponses getBillingSupportedResponses() {
		return data.isBillingSupported;
	}

	/**
	 * The responses of getPurchases.
	 */
	IResponses.IOnQueryItemFilterResponses getPurchasesResponses() {
		return data.getPurchases;
	}

	IResponses.IOnQueryItemFilterResponses getItemDetailsResponses() {
		return data.getItemDetails;
	}

	IResponses.IOnConsumePurchaseResponses getConsumeResponses() {
		return data.consumePurchase;
	}

	@Override
	public String toString() {
		return data.toString();
	}
}
