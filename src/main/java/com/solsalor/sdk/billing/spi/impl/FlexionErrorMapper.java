/*
 * Converts a shared Error into a BillingServiceProviderException. A connection timeout or a failed
 * server interaction becomes REQUEST_FAILED, the latter keeping the server's message, and any
 * other code becomes a generic error.
 */
package com.solsalor.sdk.billing.spi.impl;

import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.BillingErrorImpl;
import com.solsalor.sdk.billing.spi.BillingServiceProviderException;
import com.solsalor.shared.Error;

public class FlexionErrorMapper
{

	public BillingServiceProviderException mapError(Error error)
	{
		BillingError billingError;
		if (error.getCode() == Error.CODE_CLIENT_SERVER_CONNECTION_TIMED_OUT)
		{
			billingError = new BillingErrorImpl(BillingError.ResponseType.REQUEST_FAILED, "Could not connect to Flexion Platform");
		}
		else if (error.getCode() == Error.CODE_CLIENT_SERVER_INTERACTION_FAILED)
		{
			billingError = new BillingErrorImpl(BillingError.ResponseType.REQUEST_FAILED, "Server error: " + error.getMessage());
		}
		else
		{
			// Unrecognised codes carry no detail from the original error.
			billingError = BillingErrorImpl.error();
		}

		return new BillingServiceProviderException(billingError);
	}

}
