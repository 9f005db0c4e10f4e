/*
 * Checks the state of an MO subscription for a consumer on a channel and carries a choice id, a
 * unique id, an index with its maximum and a license time in milliseconds. It is identified by
 * IId.ACTION_CHECK_MO_SUBSCRIBE, is supported from ProductVersion.FIRST, and implements
 * IUIBlocker. Callers fill it through the full constructor; the empty constructor exists for
 * decode.
 */
package com.solsalor.shared.flow.server;

import com.solsalor.shared.IId;
import com.solsalor.shared.IUIBlocker;
import com.solsalor.shared.ProductVersion;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CheckMoSubscribeAction extends ServerAction implements IUIBlocker {

	public int channelId;
	public String consumerId; 
	public int choiceId;
	public String uniqueId;
	public int index;
	/**
	 * index and maxIndex are copied and serialized as given; no check keeps index within maxIndex.
	 */
	public int maxIndex;
	public long licenseTimeMillis;
	
	@Override
	public final Integer getId() {
		return IId.ACTION_CHECK_MO_SUBSCRIBE;
	}
	
	@Override
	public ProductVersion getSupportedMinimumProductVersion() {
		return ProductVersion.FIRST;
	}
	
	public CheckMoSubscribeAction() {
		
	}
	
	public CheckMoSubscribeAction(int channelId, String consumerId, int choiceId, String uniqueId, int index,
			int maxIndex, long licenseTimeMillis) {
		this.channelId = channelId;
		this.consumerId = consumerId;
		this.choiceId = choiceId;
		this.uniqueId = uniqueId;
		this.index = index;
		this.maxIndex = maxIndex;
		this.licenseTimeMillis = licenseTimeMillis;
	}

	@Override
	public void encode(DataOutputStream dos) throws IOException {
		// Writes four ints, two UTF strings and one long; decode must read them back in this order
		// and with these types.
		dos.writeInt(channelId);
		dos.writeUTF(consumerId);
		dos.writeInt(choiceId);
		dos.writeUTF(uniqueId);
		dos.writeInt(index);
		dos.writeInt(maxIndex);
		dos.writeLong(licenseTimeMillis);
	}

	@Override
	public void decode(DataInputStream dis) throws IOException {
		channelId = dis.readInt();
		consumerId = dis.readUTF();
		choiceId = dis.readInt();
		uniqueId = dis.readUTF();
		index = dis.readInt();
		maxIndex = dis.readInt();
		// licenseTimeMillis is the last field, read as an eight-byte long to match writeLong.
		licenseTimeMillis = dis.readLong();
	}
}
