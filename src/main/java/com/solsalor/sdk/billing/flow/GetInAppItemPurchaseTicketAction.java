/*
 * Asks the server to start an in-app purchase for one item, sending the channel, consumer, item
 * id, developer payload and subscription choice. acceptMemory fills the channel and consumer from
 * shared memory, and the caller sets the other three fields. encode writes all five in the order
 * decode reads them. Both string fields must be non-null at encode time, since writeUTF rejects
 * null; an absent payload is not mapped to "" here.
 */
package com.solsalor.sdk.billing.flow;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.core.IMemoryAware;
import com.solsalor.shared.core.type.IntegerValue;
import com.solsalor.shared.flow.server.ServerAction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

public class GetInAppItemPurchaseTicketAction extends ServerAction implements IMemoryAware {

	public int channelId;
	public String consumerId;
	
	public int internalItemId;
	public String developerPayload;
	public int subscriptionChoiseId;

	public GetInAppItemPurchaseTicketAction() {
	}

	public GetInAppItemPurchaseTicketAction(Map<String, String> parameters) {
	}

	@Override
	public Integer getId() {
		return IId.ACTION_SDK_INITIATE_PURCHASE;
	}

	@Override
	public ProductVersion getSupportedMinimumProductVersion() {
		return ProductVersion.V_3_4_5;
	}

	@Override
	public void acceptMemory(IMemory memory) {
		// The live channel id is read without a default. Any value of zero or less is replaced by
		// the cached id, which defaults to -1 when absent.
		channelId = memory.getIntegerValue(IId.INT_VALUE_CHANNEL_ID).getValue();
		if (channelId <= 0) {
			channelId = memory.getIntegerValue(IId.INT_VALUE_CHANNEL_ID_CACHED, IntegerValue.MINUS_ONE).getValue();
		}
		consumerId = memory.getStringValue(IId.STRING_VALUE_CONSUMER_ID).getValue();
	}

	@Override
	public void encode(DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.writeInt(channelId);
		dataOutputStream.writeUTF(consumerId);
		dataOutputStream.writeInt(internalItemId);
		dataOutputStream.writeUTF(developerPayload);
		dataOutputStream.writeInt(subscriptionChoiseId);
	}


	@Override
	public void decode(DataInputStream dataInputStream) throws IOException {
		channelId = dataInputStream.readInt();
		consumerId = dataInputStream.readUTF();
		internalItemId = dataInputStream.readInt();
		developerPayload = dataInputStream.readUTF();
		subscriptionChoiseId = dataInputStream.readInt();
	}

}
