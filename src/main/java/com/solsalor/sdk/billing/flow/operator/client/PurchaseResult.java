/*
 * Lists purchase outcomes and maps a received ordinal back to a constant.
 */
package com.solsalor.sdk.billing.flow.operator.client;

public enum PurchaseResult
{

	UNKNOWN, SUCCESS, INTERNAL_ERROR, UNKNOWN_CUSTOMER, SPEND_LIMIT_REACHED, OUT_OF_CREDIT;

	static PurchaseResult from(int i)
	{
		// For example, 3 gives UNKNOWN_CUSTOMER, while 6 or -1 give UNKNOWN.
		return i >= 0 && i < values().length ? values()[i] : UNKNOWN;
	}

}
