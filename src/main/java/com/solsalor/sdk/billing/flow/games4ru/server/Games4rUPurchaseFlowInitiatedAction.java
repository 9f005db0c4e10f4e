/*
 * Server action signalling that a purchase flow was initiated. Both codec methods are empty, so
 * only the identifier from getId and the minimum product version distinguish it from other
 * actions.
 */
package com.solsalor.sdk.billing.flow.games4ru.server;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.flow.server.ServerAction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Games4rUPurchaseFlowInitiatedAction extends ServerAction {

	@Override
	public void encode(DataOutputStream dos) throws IOException {
	}

	@Override
	public void decode(DataInputStream dataInputStream) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
	}

	@Override
	public Integer getId() {
		return IId.ACTION_GAMES4RU_PURCHASE_FLOW_INITIATED;
	}

	@Override
	public ProductVersion getSupportedMinimumProductVersion() {
		return ProductVersion.V_3_4_81;
	}
}
