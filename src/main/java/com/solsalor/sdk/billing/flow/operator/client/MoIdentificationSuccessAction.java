/*
 * Defines a flow action with no payload, identified by IId.ACTION_MO_IDENTIFICATION_SUCCESS and
 * tied to ProductVersion.V_3_4_94. Its encode writes no bytes and its decode reads none, so the
 * two stay symmetric; adding a field means writing it in encode and reading it in decode in the
 * same order.
 */
package com.solsalor.sdk.billing.flow.operator.client;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.flow.BaseAction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MoIdentificationSuccessAction extends BaseAction {

    @Override
    public Integer getId() {
        return IId.ACTION_MO_IDENTIFICATION_SUCCESS;
    }

    @Override
    public ProductVersion getSupportedMinimumProductVersion() {
        return ProductVersion.V_3_4_94;
    }

    @Override
    public void encode(DataOutputStream dos) throws IOException {
        // no data
    }

    @Override
    public void decode(DataInputStream dis) throws IOException, ClassNotFoundException, InstantiationException,
            IllegalAccessException {
        // no data
    }

}
