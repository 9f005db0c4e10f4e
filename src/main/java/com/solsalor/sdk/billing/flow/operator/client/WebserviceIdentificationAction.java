/*
 * Carries one webserviceUrl string as the payload of the action identified by
 * IId.ACTION_WEBSERVICE_IDENTIFICATION_ACTION, tied to ProductVersion.V_3_4_93.
 */
package com.solsalor.sdk.billing.flow.operator.client;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.flow.BaseAction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class WebserviceIdentificationAction extends BaseAction {

    public String webserviceUrl;

    @Override
    public Integer getId() {
        return IId.ACTION_WEBSERVICE_IDENTIFICATION_ACTION;
    }

    @Override
    public ProductVersion getSupportedMinimumProductVersion() {
        return ProductVersion.V_3_4_93;
    }

    @Override
    public void encode(DataOutputStream dos) throws IOException {
        // writeUTF prefixes the string with a two-byte length, which readUTF in decode consumes; a
        // null url throws NullPointerException here.
        dos.writeUTF(this.webserviceUrl);
    }

    @Override
    public void decode(DataInputStream dis) throws IOException, ClassNotFoundException, InstantiationException,
            IllegalAccessException {

        this.webserviceUrl = dis.readUTF();
    }

}
