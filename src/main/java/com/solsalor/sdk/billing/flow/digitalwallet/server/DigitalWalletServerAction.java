/*
 * Base for server actions whose payload starts with an sdk string and a properties map. encode and
 * decode are final, so every subclass keeps this header order and can only append its own fields
 * through encodeChild and decodeChild.
 */
package com.solsalor.sdk.billing.flow.digitalwallet.server;

import com.solsalor.shared.flow.TranscodableHashMap;
import com.solsalor.shared.flow.server.ServerAction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

abstract class DigitalWalletServerAction extends ServerAction {

	public String sdk;

	public final TranscodableHashMap properties = new TranscodableHashMap();

	@Override
	public final void encode(DataOutputStream dataOutputStream) throws IOException {
		// sdk must be non-null here, because writeUTF rejects null.
		dataOutputStream.writeUTF(sdk);
		properties.encode(dataOutputStream);
		encodeChild(dataOutputStream);
	}

	@Override
	public final void decode(DataInputStream dataInputStream) throws IOException {
		sdk = dataInputStream.readUTF();
		properties.decode(dataInputStream);
		decodeChild(dataInputStream);
	}

	protected abstract void encodeChild(DataOutputStream dataOutputStream) throws IOException;

	protected abstract void decodeChild(DataInputStream dataInputStream) throws IOException;
}
