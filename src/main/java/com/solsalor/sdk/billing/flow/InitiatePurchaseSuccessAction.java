/*
 * Server reply confirming that a purchase was started, carrying only the ticket id under which it
 * was recorded. The int constructor sets that id for sending. The no-arg form serves decode, which
 * fills the id from the stream.
 */
package com.solsalor.sdk.billing.flow;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.flow.server.ServerAction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

public class InitiatePurchaseSuccessAction extends ServerAction {

	public int purchaseTicketId;
	
	public final Integer getId() {
		return IId.ACTION_SDK_INITIATE_PURCHASE_SUCCESS;
	}
	
	@Override
	public ProductVersion getSupportedMinimumProductVersion() {
		return ProductVersion.V_3_4_5;
	}

	public InitiatePurchaseSuccessAction() {
	}

	public InitiatePurchaseSuccessAction(int purchaseTicketId) {
		this.purchaseTicketId = purchaseTicketId;
	}

    public InitiatePurchaseSuccessAction(Map<String, String> parameters) {
    }
	
	public void encode(DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.writeInt(purchaseTicketId);
	}

	public void decode(DataInputStream dataInputStream) throws IOException {
		purchaseTicketId = dataInputStream.readInt();
	}
	
}
