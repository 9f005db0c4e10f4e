/*
 * Message carrying a purchase ticket id and a map of purchase-flow properties. encode writes a
 * four-byte int and then the map's own encoding, and decode reads the same two parts in the same
 * order, so the two methods must always change together.
 */
package com.solsalor.sdk.billing.flow.digitalwallet.client;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.flow.BaseAction;
import com.solsalor.shared.flow.TranscodableHashMap;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DigitalWalletPreparePurchaseFlowSuccessAction extends BaseAction {

	/**
	 * Final and created eagerly, so decode reads into this same instance rather than creating a
	 * new map.
	 */
	public final TranscodableHashMap purchaseFlowProperties = new TranscodableHashMap();

	public int purchaseTicketId;

	public DigitalWalletPreparePurchaseFlowSuccessAction() {
	}

	public DigitalWalletPreparePurchaseFlowSuccessAction(int purchaseTicketId) {
		this.purchaseTicketId = purchaseTicketId;
	}

	@Override
	public Integer getId() {
		return IId.ACTION_DIGITAL_WALLET_PREPARE_PURCHASE_FLOW_SUCCESS;
	}

	@Override
	public ProductVersion getSupportedMinimumProductVersion() {
		return ProductVersion.V_3_4_78;
	}

	@Override
	public void encode(DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.writeInt(purchaseTicketId);
		purchaseFlowProperties.encode(dataOutputStream);
	}

	@Override
	public void decode(DataInputStream dataInputStream) throws IOException {
		purchaseTicketId = dataInputStream.readInt();
		purchaseFlowProperties.decode(dataInputStream);
	}
}
