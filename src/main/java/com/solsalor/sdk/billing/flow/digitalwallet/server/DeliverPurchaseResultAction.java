/*
 * Server action that adds only a purchase ticket id to the common header written by
 * DigitalWalletServerAction. The id forms the last four bytes of the payload, after the sdk string
 * and the properties map.
 */
package com.solsalor.sdk.billing.flow.digitalwallet.server;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DeliverPurchaseResultAction extends DigitalWalletServerAction {

	public int purchaseTicketId;

	@Override
	public Integer getId() {
		return IId.ACTION_SDK_DELIVER_PURCHASE_RESULT;
	}

	@Override
	public ProductVersion getSupportedMinimumProductVersion() {
		return ProductVersion.V_3_4_78;
	}

	@Override
	protected void encodeChild(DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.writeInt(purchaseTicketId);
	}

	@Override
	protected void decodeChild(DataInputStream dataInputStream) throws IOException {
		purchaseTicketId = dataInputStream.readInt();
	}
}
