/*
 * Reports a billing failure as an error kind, an item type and a message. The kind goes on the
 * wire as its enum ordinal, so decode depends on both ends sharing the same order of BillingError
 * constants.
 */
package com.solsalor.sdk.billing.flow;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.flow.BaseAction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ErrorAction extends BaseAction {
	
	/**
	 * The constant order is part of the wire format: NETWORK_ERROR is 0, AUTH_ERROR is 1 and
	 * BILLING_NOT_AVAILABLE is 2. Reordering them, or inserting one ahead of an existing one,
	 * changes what a received ordinal means.
	 */
	public enum BillingError {
		NETWORK_ERROR, AUTH_ERROR, BILLING_NOT_AVAILABLE;
	}

	public BillingError error;
	public String itemType;
	public String message;
	
	public final Integer getId() {
		return IId.ACTION_SDK_ERROR;
	}
	
	public ProductVersion getSupportedMinimumProductVersion() {
        return ProductVersion.V_3_3_3;
    }

	public ErrorAction() {
	}
	
	public ErrorAction(BillingError error, String itemType, String message) {
		this.error = error;
		this.itemType = itemType;
		this.message = message;
	}

	public void encode(DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.writeInt(error.ordinal());
		dataOutputStream.writeUTF(itemType);
		dataOutputStream.writeUTF(message);
	}

	public void decode(DataInputStream dataInputStream) throws IOException {
		// An ordinal outside 0..2 throws ArrayIndexOutOfBoundsException here.
		error = BillingError.values()[dataInputStream.readInt()];
		itemType = dataInputStream.readUTF();
		message = dataInputStream.readUTF();
	}
}
