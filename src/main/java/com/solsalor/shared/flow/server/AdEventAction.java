/*
 * Carries one ad event report to the server as a server action: a channel id, consumer id, vendor,
 * event name, a textual when value and a numeric time. It is identified by IId.ACTION_AD_EVENT and
 * declares 3.2.0 as its lowest supported product version. encode and decode walk the six fields in
 * the same fixed order and have no version-dependent parts.
 */
package com.solsalor.shared.flow.server;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AdEventAction extends ServerAction {

    public int channelId;

    public String consumerId;

    public String vendor;

    public String event;

    public String when;

    public long time;

    /**
     * The no-argument constructor leaves every field at its default so that decode can fill the
     * instance from a stream.
     */
    public AdEventAction() {
    }

    public AdEventAction(final int channelId, final String consumerId, final String vendor, final String event,
            final String when, final long time) {
        this.channelId = channelId;
        this.consumerId = consumerId;
        this.vendor = vendor;
        this.event = event;
        this.when = when;
        this.time = time;
    }

    @Override
    public Integer getId() {
        return IId.ACTION_AD_EVENT;
    }

    @Override
    public ProductVersion getSupportedMinimumProductVersion() {
        return ProductVersion.V_3_2_0;
    }

    @Override
    public void encode(final DataOutputStream dos) throws IOException {
        // Field order here must match decode exactly; writeUTF prefixes each string with a
        // two-byte length, so any reordering shifts every later read.
        dos.writeInt(channelId);
        dos.writeUTF(consumerId);
        dos.writeUTF(vendor);
        dos.writeUTF(event);
        dos.writeUTF(when);
        dos.writeLong(time);
    }

    @Override
    public void decode(final DataInputStream dis) throws IOException, ClassNotFoundException, InstantiationException,
            IllegalAccessException {
        channelId = dis.readInt();
        consumerId = dis.readUTF();
        vendor = dis.readUTF();
        event = dis.readUTF();
        when = dis.readUTF();
        // Reads the eight-byte long written by writeLong last, so a stream holding extra trailing
        // bytes is left positioned after this field.
        time = dis.readLong();
    }
}
