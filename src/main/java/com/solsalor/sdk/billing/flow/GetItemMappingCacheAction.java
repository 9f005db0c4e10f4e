/*
 * Requests the item mapping cache from the server for a channel, listing which SDKs are active.
 * acceptMemory supplies the channel id, preferring the live value and falling back to the cached
 * one when the live value is zero or less. The set travels as a count followed by that many
 * strings. A null set and an empty set both encode as count 0, and decode always yields a non-null
 * set.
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
import java.util.HashSet;
import java.util.Set;

public class GetItemMappingCacheAction extends ServerAction implements IMemoryAware {

	public int channelId;
	public Set<String> activeSdks;
	
	@Override
	public Integer getId() {
		return IId.ACTION_GET_ITEM_MAPPING_CACHE;
	}
	
	@Override
	public ProductVersion getSupportedMinimumProductVersion() {
		return ProductVersion.V_3_4_8;
	}

	@Override
	public void acceptMemory(IMemory memory) {
		channelId = memory.getIntegerValue(IId.INT_VALUE_CHANNEL_ID, IntegerValue.MINUS_ONE).getValue();
		if (channelId <= 0) {
			channelId = memory.getIntegerValue(IId.INT_VALUE_CHANNEL_ID_CACHED, IntegerValue.MINUS_ONE).getValue();
		}
	}

	@Override
	public void encode(DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.writeInt(channelId);
		
		// For example, {"a","b"} writes 2 and then the two names in the set's iteration order.
		// That order is lost again on decode, because the names go into a HashSet.
		int numOfSdks = activeSdks == null ? 0 : activeSdks.size();
		dataOutputStream.writeInt(numOfSdks);
		if (numOfSdks > 0) {
			for (String sdkName : activeSdks) {
				dataOutputStream.writeUTF(sdkName);
			}
		}
	}
	
	@Override
	public void decode(DataInputStream dataInputStream) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		channelId = dataInputStream.readInt();
		
		activeSdks = new HashSet<String>();
		// A count of zero or a negative count skips the loop and leaves the set empty. A stream
		// that ends early throws EOFException partway through.
		int numberOfSdks = dataInputStream.readInt();
		for (int i = 0; i < numberOfSdks; i++) {
			String providerName = dataInputStream.readUTF();
			activeSdks.add(providerName);
		}
	}
}
