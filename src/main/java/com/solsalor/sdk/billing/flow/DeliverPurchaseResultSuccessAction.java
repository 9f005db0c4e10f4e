/*
 * Carries the details of a successful purchase result as a fixed sequence of binary fields. encode
 * and decode must keep the same field order. Both check the context's product version, so the
 * trailing sdk string appears only when that version is at least V_3_4_78. Every string except
 * developerPayload must be non-null when encoding, because DataOutputStream.writeUTF throws
 * NullPointerException on null.
 */
package com.solsalor.sdk.billing.flow;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.flow.BaseAction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DeliverPurchaseResultSuccessAction extends BaseAction {

	public String itemType;
	public String orderId;
	public String developerItemId;
	public long purchaseTime;
	public String purchaseState;
	public String developerPayload;    
	public String token;
	public String sdk;
	
	@Override
	public Integer getId() {
		return IId.ACTION_SDK_DELIVER_PURCHASE_RESULT_SUCCESS;
	}
	
	@Override
	public ProductVersion getSupportedMinimumProductVersion() {
        return ProductVersion.V_3_4_0;
    }

	@Override
	public void encode(DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.writeUTF(itemType);
		dataOutputStream.writeUTF(orderId);
		dataOutputStream.writeUTF(developerItemId);
		dataOutputStream.writeLong(purchaseTime);
		dataOutputStream.writeUTF(purchaseState);
		// Null is sent as the empty string, and decode turns an empty string back into null, so a
		// payload of "" and a missing payload arrive the same way.
		dataOutputStream.writeUTF(developerPayload == null ? "" :developerPayload);
		dataOutputStream.writeUTF(token);
		// decode uses the same version gate. At 3.4.77, for example, seven fields are written and
		// sdk is left out, and a freshly decoded instance keeps sdk as null.
		if (this.getContext().getProductVersion().isEqualOrGreaterThan(ProductVersion.V_3_4_78)) {
			dataOutputStream.writeUTF(sdk);
		}
	}

	@Override
	public void decode(DataInputStream dataInputStream) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		itemType = dataInputStream.readUTF();
		orderId = dataInputStream.readUTF();
		developerItemId = dataInputStream.readUTF();
		purchaseTime = dataInputStream.readLong();
		purchaseState = dataInputStream.readUTF();
		developerPayload = dataInputStream.readUTF();
		if ("".equals(developerPayload)) {
			developerPayload = null;
		}
		token = dataInputStream.readUTF();
		if (this.getContext().getProductVersion().isEqualOrGreaterThan(ProductVersion.V_3_4_78)) {
			sdk = dataInputStream.readUTF();
		}
	}
}
