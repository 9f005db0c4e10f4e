/*
 * Requests a view from the server, identified by IId.ACTION_GET_VIEW and supported from
 * ProductVersion.FIRST, and implements IUIBlocker. It carries a view id, a view container id, an
 * orientation, a channel id and a consumer id. The orientation is sent as its integer index and
 * rebuilt through Orientation.getValueForIndex on decode, so both sides depend on the same index
 * mapping.
 */
package com.solsalor.shared.flow.server;

import com.solsalor.shared.IId;
import com.solsalor.shared.IUIBlocker;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.ui.Orientation;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetViewAction extends ServerAction implements IUIBlocker {

	public Integer viewId;
	public Integer viewContainerId;
	public Orientation orientation;
	public int channelId;
	public String consumerId;

	@Override
	public final Integer getId() {
		return IId.ACTION_GET_VIEW;
	}

	@Override
	public ProductVersion getSupportedMinimumProductVersion() {
		return ProductVersion.FIRST;
	}

	public GetViewAction() {

	}

	/**
	 * The parameters come in a different order from the field declarations; the Integer channelId
	 * is unboxed into the int field.
	 */
	public GetViewAction(Integer viewId, Integer viewContainerId,
			Orientation orientation, Integer channelId, String consumerId) {
		this.viewId = viewId;
		this.orientation = orientation;
		this.viewContainerId = viewContainerId;
		this.channelId = channelId;
		this.consumerId = consumerId;
	}

	@Override
	public void encode(DataOutputStream dos) throws IOException {
		dos.writeInt(viewId);
		dos.writeInt(viewContainerId);
		// Only the orientation's index goes on the wire, as one int placed between the container
		// id and the channel id.
		dos.writeInt(orientation.getIndex());
		dos.writeInt(channelId);
		dos.writeUTF(consumerId);
	}

	@Override
	public void decode(DataInputStream dis) throws IOException {
		viewId = dis.readInt();
		viewContainerId = dis.readInt();
		// Turns the index back into an Orientation; what an unknown index yields depends on
		// getValueForIndex.
		orientation = Orientation.getValueForIndex(dis.readInt());
		channelId = dis.readInt();
		consumerId = dis.readUTF();
	}
}
