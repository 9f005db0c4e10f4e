package com.solsalor.sdk.billing.flow;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.flow.server.ServerAction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Confirms to the server that a purchase has been consumed. confirmed is set when the action is
 * sent again after a failure. Two actions are equal when they consume the same purchase of the
 * same provider.
 */
public class ConsumePurchaseAction extends ServerAction {

	public String purchaseToken;
	public String sdk;
	public boolean confirmed;

	@Override
	public Integer getId() {
		return IId.ACTION_SDK_CONSUME_PURCHASE;
	}

	@Override
	public ProductVersion getSupportedMinimumProductVersion() {
		return ProductVersion.V_3_4_75;
	}

	@Override
	public void encode(DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.writeUTF(purchaseToken);
		dataOutputStream.writeUTF(sdk);
		dataOutputStream.writeBoolean(confirmed);
	}

	@Override
	public void decode(DataInputStream dataInputStream) throws IOException {
		purchaseToken = dataInputStream.readUTF();
		sdk = dataInputStream.readUTF();
		confirmed = dataInputStream.readBoolean();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ConsumePurchaseAction)) {
			return false;
		}
		ConsumePurchaseAction other = (ConsumePurchaseAction) o;
		return String.valueOf(purchaseToken).equals(String.valueOf(other.purchaseToken))
				&& String.valueOf(sdk).equals(String.valueOf(other.sdk));
	}

	@Override
	public int hashCode() {
		return String.valueOf(purchaseToken).hashCode() * 31 + String.valueOf(sdk).hashCode();
	}
}
