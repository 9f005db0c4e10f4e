/*
 * Mutable holder for a single BillingData value, with a plain getter and setter.
 */
package com.solsalor.sdk.test.billing;

class FlexionDescriptor {

	private BillingData billingData;

	public BillingData getBillingData() {
		return billingData;
	}
	public void setBillingData(BillingData billingData) {
		this.billingData = billingData;
	}
}
