/*
 * Holds the simulated result of a billing call, read from the billingResponse attribute of an
 * output element. A missing value or OK means success, and CANCELLED means a user cancel. Any
 * other value names a BillingError.ResponseType, with an optional errorMessage attribute.
 */
package com.solsalor.sdk.test.billing;

import com.solsalor.sdk.billing.BillingError;

import org.xmlpull.v1.XmlPullParser;

class OutputResponse implements XmlParserUtil.IXmlParser {
	private boolean isCancelled;
	private BillingError billingError;

	OutputResponse() {
	}
	
	OutputResponse(BillingError billingError) {
		this.billingError = billingError;
	}

	boolean isCancelled() {
		return isCancelled;
	}

	/**
	 * A cancel also sets billingError, so isOk returns false for it through either condition.
	 */
	boolean isOk() {
		return !isCancelled() && billingError == null;
	}

	BillingError getBillingError() {
		return billingError;
	}

	@Override
	public void parseXml(final XmlPullParser xpp, String nameSpace) throws Exception {
		String billingResponse = xpp.getAttributeValue(nameSpace, "billingResponse");

		if (billingResponse == null) {
			return;
		}

		if ("CANCELLED".equals(billingResponse)) {
			isCancelled = true;
			billingError = new TestBillingErrorImpl(BillingError.ResponseType.ERROR, "Simulated user cancel");
		} else if ("OK".equalsIgnoreCase(billingResponse.trim().toUpperCase())) {
			return;
		} else {
			// valueOf needs the exact name of an enum constant and throws IllegalArgumentException
			// for an unknown one.
			BillingError.ResponseType responseType = BillingError.ResponseType.valueOf(billingResponse);
			if (responseType == null) {
				throw new IllegalArgumentException("Invalid billingResponse value '" + billingResponse + "'");
			}
			billingError = new TestBillingErrorImpl(responseType,
					xpp.getAttributeValue(nameSpace, "errorMessage"));
		}
	}

	@Override
	public void validateXml() throws Exception {
	}

	@Override
	public String xmlTagName() {
		return "output";
	}
	
	@Override
	public String toString() {
		return isOk() ? "{OK}" : isCancelled() ? "{USER_CANCELED}" : "{" + billingError + "}";
	}

}
