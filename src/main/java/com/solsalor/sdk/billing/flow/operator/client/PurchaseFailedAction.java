/*
 * Carries a PurchaseResult as this action's only payload, sent as the enum's ordinal in one int
 * and mapped back through PurchaseResult.from.
 */
package com.solsalor.sdk.billing.flow.operator.client;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.flow.BaseAction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PurchaseFailedAction extends BaseAction
{
	public PurchaseResult purchaseResult;

	@Override
	public Integer getId()
	{
		return IId.ACTION_PURCHASE_FAILED;
	}

	@Override
	public ProductVersion getSupportedMinimumProductVersion()
	{
		return ProductVersion.V_3_4_88;
	}

	@Override
	public void encode(DataOutputStream dos) throws IOException
	{
		// Ordinal encoding ties the wire value to the declaration order in PurchaseResult, so
		// reordering or inserting constants there changes what the other side decodes.
		dos.writeInt(purchaseResult.ordinal());
	}

	@Override
	public void decode(DataInputStream dis) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException
	{
		int purchaseResultInt = dis.readInt();
		purchaseResult = PurchaseResult.from(purchaseResultInt);
	}

}
