/*
 * Server action that asks for a purchase to be prepared. The caller sets the item id and payload,
 * acceptMemory fills in the channel and consumer ids from shared memory, and encodeChild appends
 * all four fields after the common header.
 */
package com.solsalor.sdk.billing.flow.digitalwallet.server;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.core.IMemoryAware;
import com.solsalor.shared.core.type.IntegerValue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DigitalWalletPreparePurchaseFlowAction extends DigitalWalletServerAction implements IMemoryAware {

	public int internalItemId;

	public String developerPayload;

	public int channelId;

	public String consumerId;

	@Override
	public Integer getId() {
		return IId.ACTION_DIGITAL_WALLET_PREPARE_PURCHASE_FLOW;
	}

	@Override
	public ProductVersion getSupportedMinimumProductVersion() {
		return ProductVersion.V_3_4_78;
	}

	@Override
	public void acceptMemory(IMemory memory) {
		channelId = memory.getIntegerValue(IId.INT_VALUE_CHANNEL_ID).getValue();
		if (channelId <= 0) {
			channelId = memory.getIntegerValue(IId.INT_VALUE_CHANNEL_ID_CACHED, IntegerValue.MINUS_ONE).getValue();
		}
		consumerId = memory.getStringValue(IId.STRING_VALUE_CONSUMER_ID).getValue();
	}

	@Override
	protected void encodeChild(DataOutputStream dataOutputStream) throws IOException {
		// writeUTF throws NullPointerException on null, so developerPayload and consumerId both
		// need values before encoding.
		dataOutputStream.writeInt(internalItemId);
		dataOutputStream.writeUTF(developerPayload);
		dataOutputStream.writeInt(channelId);
		dataOutputStream.writeUTF(consumerId);
	}

	@Override
	protected void decodeChild(DataInputStream dataInputStream) throws IOException {
		internalItemId = dataInputStream.readInt();
		developerPayload = dataInputStream.readUTF();
		channelId = dataInputStream.readInt();
		consumerId = dataInputStream.readUTF();
	}
}
