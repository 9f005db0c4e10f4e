package com.solsalor.sdk.test.billing;

import com.solsalor.sdk.billing.ItemType;

/**
 * Responses configured in the descriptor; null means none is configured, which counts as OK.
 */
interface IResponses {

	interface IIsBillingSupportedResponses {

		OutputResponse getResponse(ItemType type);

		void setOkResponse(ItemType type);
	}

	interface IOnQueryItemFilterResponses {

		OutputResponse getResponse(OnQueryItemFilter filter);
	}

	interface IOnConsumePurchaseResponses {

		OutputResponse getResponse(String purchaseToken);
	}
}
