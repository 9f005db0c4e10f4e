/*
 * Carries one session attribute as a key and value pair; encode writes both strings with writeUTF
 * and decode reads them back in the same order.
 */
package com.solsalor.shared.sunshine.flow;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.flow.BaseAction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Tells the client to set a string attribute of the flow session.
 */
public class SetSessionAttributeAction extends BaseAction {

    public String key;
    public String value;

    @Override
    public Integer getId() {
        return IId.ACTION_SET_SESSION_ATTRIBUTE;
    }

    @Override
    public ProductVersion getSupportedMinimumProductVersion() {
        return ProductVersion.V_3_4_83;
    }

    @Override
    public void encode(DataOutputStream out) throws IOException {
        // The key goes first and decode reads it first; swapping either side's order would
        // exchange key and value, and neither may be null for writeUTF.
        out.writeUTF(key);
        out.writeUTF(value);
    }

    @Override
    public void decode(DataInputStream in) throws IOException {
        key = in.readUTF();
        value = in.readUTF();
    }
}
