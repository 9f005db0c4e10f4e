/*
 * Requests a key from the server for the current channel, and the whole payload is the channel id.
 * acceptMemory fills the id from shared memory and must run before encode, because channelId is an
 * Integer that would fail to unbox while still null.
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

public class GetFlexionKeyAction extends ServerAction implements IMemoryAware  {
	public Integer channelId;
	
	@Override
	public void acceptMemory(IMemory memory) {
		// A missing live channel id defaults to -1. That value, or any other value of zero or
		// less, falls back to the cached id, which may itself be -1 and is then sent unchanged.
		channelId = memory.getIntegerValue(IId.INT_VALUE_CHANNEL_ID, IntegerValue.MINUS_ONE).getValue();
		
		if (channelId <= 0) {
			channelId = memory.getIntegerValue(IId.INT_VALUE_CHANNEL_ID_CACHED, IntegerValue.MINUS_ONE).getValue();
		}		
	}
	
	@Override
	public void encode(DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.writeInt(channelId);
	}

	@Override
	public void decode(DataInputStream dataInputStream) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		channelId = dataInputStream.readInt();		
	}
	

	@Override
	public Integer getId() {
		return IId.ACTION_GET_FLEXION_KEY_ACTION;
	}
	
	@Override
	public ProductVersion getSupportedMinimumProductVersion() {
		return ProductVersion.V_3_4_17;
	}
}
