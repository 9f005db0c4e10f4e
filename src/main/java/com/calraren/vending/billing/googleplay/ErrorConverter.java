package com.calraren.vending.billing.googleplay;

import com.solsalor.sdk.billing.BillingError;

/**
 * Provides a set of methods for converting {@link BillingError} into BillingService compatible
 * response code.
 */
public class ErrorConverter {

	/**
	 * A null error or a null response type gives RESULT_ERROR (6), as does any response type not
	 * listed below.
	 */
	public static int toGooglePlayIABError(BillingError err) {
		if (err != null && err.getResponseType() != null) {
			switch (err.getResponseType()) {
			case DEVELOPER_ERROR:
				return 5; // RESULT_DEVELOPER_ERROR
			case BILLING_UNAVAILABLE:
			// SIM errors are reported to callers as billing unavailable.
			case SIM_ERROR:
				return 3; // RESULT_BILLING_UNAVAILABLE
			case ITEM_ALREADY_OWNED:
				return 7; // RESULT_ITEM_ALREADY_OWNED
			case ITEM_NOT_OWNED:
				return 8; // RESULT_ITEM_NOT_OWNED
			case ITEM_UNAVAILABLE:
				return 4; // RESULT_ITEM_UNAVAILABLE
			default:
				return 6; // RESULT_ERROR
			}
		}

		return 6; // RESULT_ERROR
	}
}
