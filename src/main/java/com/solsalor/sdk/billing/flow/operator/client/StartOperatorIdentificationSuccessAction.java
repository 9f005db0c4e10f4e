/*
 * Carries a single identificationUrl string as this action's payload, written by encode and read
 * back by decode in the same one-field layout.
 */
package com.solsalor.sdk.billing.flow.operator.client;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.flow.BaseAction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class StartOperatorIdentificationSuccessAction extends BaseAction
{

	public String identificationUrl;

    @Override
	public Integer getId()
	{
		return IId.ACTION_START_OPERATOR_IDENTIFICATION_SUCCESS;
	}

    @Override
	public ProductVersion getSupportedMinimumProductVersion()
	{
		return ProductVersion.V_3_4_75;
	}

    @Override
	public void encode(DataOutputStream dos) throws IOException
    {
        // DataOutputStream.writeUTF throws NullPointerException for a null url and
        // UTFDataFormatException if its encoded form exceeds 65535 bytes, so the field must be set
        // to a fitting value first.
        dos.writeUTF(this.identificationUrl);
    }

    @Override
	public void decode(DataInputStream dis) throws IOException, ClassNotFoundException, InstantiationException,
	    IllegalAccessException
    {
        this.identificationUrl = dis.readUTF();
    }

}
