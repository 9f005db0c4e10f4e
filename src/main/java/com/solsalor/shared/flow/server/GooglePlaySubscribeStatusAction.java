/*
 * Carries one poll of a Google Play subscription's status for a consumer and channel, identified
 * by IId.ACTION_GOOGLE_PLAY_SUBSCRIBE_STATUS and supported from ProductVersion.FIRST. It holds the
 * subscription choice id together with the current and maximum poll counts. encode and decode send
 * the five fields in one fixed order.
 */
package com.solsalor.shared.flow.server;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GooglePlaySubscribeStatusAction extends ServerAction {
	
	public Integer subscriptionChoiceId;	
	/**
	 * currentPoll and maxPoll are copied as given; nothing here increments them or compares them.
	 */
	public Integer currentPoll;
	public Integer maxPoll;
	public String consumerId;
	public Integer channelId;
	
	public GooglePlaySubscribeStatusAction() {
		
	}
	
	public GooglePlaySubscribeStatusAction(Integer subscriptionChoiceId, Integer currentPoll, Integer maxPoll, String consumerId, Integer channelId) {
		this.subscriptionChoiceId = subscriptionChoiceId;
		this.currentPoll = currentPoll;
		this.maxPoll = maxPoll;
		this.consumerId = consumerId;
		this.channelId = channelId;
	}
	
	@Override
	public final Integer getId() {
		return IId.ACTION_GOOGLE_PLAY_SUBSCRIBE_STATUS;
	}
	
	@Override
	public ProductVersion getSupportedMinimumProductVersion() {
		return ProductVersion.FIRST;
	}
	
	@Override
	public void encode(DataOutputStream dos) throws IOException {
		// All Integer fields are unboxed by writeInt. Unlike the other actions, channelId is
		// written last, after the consumer id.
		dos.writeInt(subscriptionChoiceId);
		dos.writeInt(currentPoll);
		dos.writeInt(maxPoll);
		dos.writeUTF(consumerId);
		dos.writeInt(channelId);
	}

	@Override
	public void decode(DataInputStream dis) throws IOException {
		subscriptionChoiceId = dis.readInt();
		currentPoll = dis.readInt();
		maxPoll = dis.readInt();
		consumerId = dis.readUTF();
		// Reads channelId last, matching encode; the ints read back are boxed into the Integer
		// fields.
		channelId = dis.readInt();
	}

}
