/*
 * Requests the SDK availability cache for a channel, sending the channel id and the names of the
 * SDKs currently available. The channel comes from shared memory through acceptMemory, where a
 * live id of zero or less is replaced by the cached one, which defaults to -1. Encoding and
 * decoding of the set mirror each other: an int count, then each name through writeUTF.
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

public class GetSdkAvailabilityCacheAction extends ServerAction implements IMemoryAware {

	public int channelId;
	public Set<String> availableSdks;
	
	@Override
	public Integer getId() {
		return IId.ACTION_GET_SDK_AVAILABILITY_CACHE;
	}
	
	@Override
	public ProductVersion getSupportedMinimumProductVersion() {
		return ProductVersion.V_3_4_3;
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
		
		// A null set is sent as count 0 and the loop is skipped. The receiving decode then builds
		// an empty HashSet rather than leaving the field null.
		int numOfSdks = availableSdks == null ? 0 : availableSdks.size();
		dataOutputStream.writeInt(numOfSdks);
		if (numOfSdks > 0) {
			for (String sdkName : availableSdks) {
				dataOutputStream.writeUTF(sdkName);
			}
		}
	}
	
	@Override
	public void decode(DataInputStream dataInputStream) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		channelId = dataInputStream.readInt();
		
		availableSdks = new HashSet<String>();
		int numberOfSdks = dataInputStream.readInt();
		// A negative count skips the loop. Each name is one modified-UTF-8 string, so a truncated
		// stream throws EOFException partway through.
		for (int i = 0; i < numberOfSdks; i++) {
			String providerName = dataInputStream.readUTF();
			availableSdks.add(providerName);
		}
	}
}
