/*
 * An immutable billing error holding a response type and a message that only toString exposes.
 */
package com.solsalor.sdk.test.billing;

import com.solsalor.sdk.billing.BillingError;

/**
 * A billing error given by the simulator.
 */
class TestBillingErrorImpl implements BillingError {

	private final ResponseType responseType;
	private final String message;

	TestBillingErrorImpl(ResponseType responseType, String message) {
		this.responseType = responseType;
		this.message = message;
	}

	@Override
	public ResponseType getResponseType() {
		return responseType;
	}

	@Override
	public String toString() {
		// A message "no item" prints as the type name, a colon and "no item"; a null message
		// prints as "null".
		return responseType + ": " + message;
	}
}
