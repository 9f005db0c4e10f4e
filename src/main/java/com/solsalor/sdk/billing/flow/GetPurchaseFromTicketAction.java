/*
 * Asks the server for the purchase recorded under a purchase ticket id; the whole payload is that
 * one int. Nothing fills the id automatically, so the caller must set inAppItemTicketId before
 * sending, or it goes out as the int default 0.
 */
package com.solsalor.sdk.billing.flow;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.flow.server.ServerAction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetPurchaseFromTicketAction extends ServerAction {

	public int inAppItemTicketId;

	@Override
	public Integer getId() {
		return IId.ACTION_GET_PURCHASE_FROM_TICKET_ACTION;
	}
	
	@Override
	public ProductVersion getSupportedMinimumProductVersion() {
		return ProductVersion.V_3_4_75;
	}

	@Override
	public void encode(DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.writeInt(inAppItemTicketId);
	}

	@Override
	public void decode(DataInputStream dataInputStream) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		inAppItemTicketId = dataInputStream.readInt();
	}
}
