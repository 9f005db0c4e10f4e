/*
 * Requests discovery content from the server for an optional query string, identified by
 * IId.ACTION_GET_DISCOVERY_CONTENT and supported from ProductVersion.FIRST. acceptMemory takes the
 * cached channel id and consumer id from memory, and it may also set the timeout field inherited
 * from ServerAction. encode and decode then carry query, cachedChannelId and consumerId in that
 * order.
 */
package com.solsalor.shared.flow.server;

import com.solsalor.shared.IId;
import com.solsalor.shared.IUIBlocker;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.core.IMemoryAware;
import com.solsalor.shared.core.type.IntegerValue;
import com.solsalor.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetDiscoveryContentAction extends ServerAction implements IMemoryAware, IUIBlocker {

	public String consumerId;
	/**
	 * Unlike the other actions, this one reads the cached channel id slot from memory, not the
	 * current channel id.
	 */
	public Integer cachedChannelId;
	public String query;
	
	@Override
	public final Integer getId() {
		return IId.ACTION_GET_DISCOVERY_CONTENT;
	}
	
	@Override
	public ProductVersion getSupportedMinimumProductVersion() {
		return ProductVersion.FIRST;
	}
	
	public GetDiscoveryContentAction() {
		
	}
	
	public GetDiscoveryContentAction(String query) {
		this.query = query;
    }
	
	@Override
	public void acceptMemory(IMemory memory) {
		cachedChannelId = memory.getIntegerValue(IId.INT_VALUE_CHANNEL_ID_CACHED).getValue();
		consumerId = memory.getStringValue(IId.STRING_VALUE_CONSUMER_ID).getValue();
		
		final IntegerValue timeoutInSecs = memory.getIntegerValue(IId.INT_VALUE_DISCOVERY_TIMEOUT_SECONDS);
		
		// The inherited timeout is overwritten only when memory holds a discovery timeout value;
		// otherwise it keeps whatever it held before.
		if (timeoutInSecs != null) {
			timeout = timeoutInSecs.getValue();
		}
	}

	@Override
	public void encode(DataOutputStream dos) throws IOException {
		// A null query is sent as an empty string, so after decode the query is "" and never null.
		dos.writeUTF(StringUtil.coerceToEmptyIfNull(query));
		dos.writeInt(cachedChannelId);
		dos.writeUTF(consumerId);
	}
	
	@Override
	public void decode(DataInputStream dis) throws IOException {
		query = dis.readUTF();
		cachedChannelId= dis.readInt();
		consumerId = dis.readUTF();
	}
}
