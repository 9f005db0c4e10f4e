/*
 * Carries one event id to the client: encode writes it with writeUTF and decode reads it back, so
 * the whole wire form is that single string.
 */
package com.solsalor.shared.sunshine.flow;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.flow.BaseAction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Tells the client to send the event with this id to the running flow.
 */
public class DispatchEventAction extends BaseAction {

    public String eventId;

    @Override
    public Integer getId() {
        return IId.ACTION_DISPATCH_EVENT;
    }

    @Override
    public ProductVersion getSupportedMinimumProductVersion() {
        return ProductVersion.V_3_4_83;
    }

    @Override
    public void encode(DataOutputStream out) throws IOException {
        // eventId must be set first, since writeUTF throws on null and on strings over 65535
        // encoded bytes.
        out.writeUTF(eventId);
    }

    @Override
    public void decode(DataInputStream in) throws IOException {
        eventId = in.readUTF();
    }
}
