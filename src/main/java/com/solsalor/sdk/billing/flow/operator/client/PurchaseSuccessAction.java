/*
 * Defines a flow action with no payload, identified by IId.ACTION_PURCHASE_SUCCESS and tied to
 * ProductVersion.V_3_4_88. Its encode and decode both move zero bytes, so they stay symmetric, and
 * any added field must be written and read in the same order.
 */
package com.solsalor.sdk.billing.flow.operator.client;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.flow.BaseAction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PurchaseSuccessAction extends BaseAction
{

    @Override
	public Integer getId()
	{
		return IId.ACTION_PURCHASE_SUCCESS;
	}

    @Override
	public ProductVersion getSupportedMinimumProductVersion()
	{
		return ProductVersion.V_3_4_88;
	}

    @Override
	public void encode(DataOutputStream dos) throws IOException
	{
        // no data
    }

    @Override
	public void decode(DataInputStream dis) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException
	{
        // no data
    }

}
