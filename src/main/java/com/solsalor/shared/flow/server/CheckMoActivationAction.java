/*
 * Asks the server whether an MO activation has completed for a consumer on a channel, identified
 * by IId.ACTION_CHECK_MO_ACTIVATION from product version 3.2.0. It can be built directly or filled
 * from memory through acceptMemory. It implements IUIBlocker, and encode and decode carry
 * channelId, consumerId and the attempts counter in a fixed order.
 */
package com.solsalor.shared.flow.server;

import com.solsalor.shared.IId;
import com.solsalor.shared.IUIBlocker;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.core.IMemoryAware;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CheckMoActivationAction extends ServerAction implements IMemoryAware, IUIBlocker {

	public Integer channelId;
	public String consumerId;
	/**
	 * The attempt counter starts at zero and is serialized with the other fields.
	 */
	public Integer attempts = 0;
	
	public CheckMoActivationAction() {}
	
	public CheckMoActivationAction(String consumerId, Integer channelId) {
		this.consumerId = consumerId;
		this.channelId = channelId;
	}
	
	@Override
	public final Integer getId() {
		return IId.ACTION_CHECK_MO_ACTIVATION;
	}
	
	@Override
	public ProductVersion getSupportedMinimumProductVersion() {
		return ProductVersion.V_3_2_0;
	}
	
	public void acceptMemory(IMemory memory) {
		// Unlike BaseIdentifyAction, these lookups pass no default value and call getValue on
		// whatever memory returns.
		channelId = memory.getIntegerValue(IId.INT_VALUE_CHANNEL_ID).getValue();
		consumerId = memory.getStringValue(IId.STRING_VALUE_CONSUMER_ID).getValue();
	}  
	
	@Override
	public void encode(DataOutputStream dos) throws IOException {
		dos.writeInt(channelId);
		dos.writeUTF(consumerId);
		// The boxed Integer fields are unboxed by writeInt, and decode boxes the read ints back.
		dos.writeInt(attempts);
	}
  
	@Override
	public void decode(DataInputStream dis) throws IOException {
		channelId = dis.readInt();
		consumerId = dis.readUTF();
		attempts = dis.readInt();
	}
}
