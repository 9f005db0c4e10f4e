/*
 * Carries a web-service identification result (provider and consumer ids, channel id, a raw body
 * and multi-valued headers) as a server action in a binary stream format. acceptMemory fills the
 * channel and consumer ids from shared memory, while providerId, body and headers must be assigned
 * directly before encode runs. decode reads the fields back in exactly the order encode writes
 * them, and checks every length prefix before using it.
 */
package com.solsalor.sdk.billing.flow.operator.server;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.core.IMemoryAware;
import com.solsalor.shared.core.type.IntegerValue;
import com.solsalor.shared.core.type.StringValue;
import com.solsalor.shared.flow.server.ServerAction;
import com.solsalor.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebserviceIdentificationSuccessAction extends ServerAction implements IMemoryAware {
    
    public String providerId;
    public String consumerId;
    public int channelId;
    public byte[] body;
    public Map<String, List<String>> headers;
    
    @Override
    public Integer getId() {
        return IId.ACTION_WEBSERVICE_IDENTIFICATION_SUCCESS_ACTION;
    }

    @Override
    public ProductVersion getSupportedMinimumProductVersion() {
        return ProductVersion.V_3_4_93;
    }
    
    @Override
    public void acceptMemory(IMemory memory) {
        channelId = memory.getIntegerValue(IId.INT_VALUE_CHANNEL_ID, IntegerValue.ZERO).getValue();
        consumerId = memory.getStringValue(IId.STRING_VALUE_CONSUMER_ID, StringValue.EMPTY).getValue();
    }

    @Override
    public void encode(DataOutputStream os) throws IOException {
        // Wire order is providerId, consumerId, channelId, body length, body bytes, header count,
        // then for each header its key, value count and values; decode must mirror this sequence
        // exactly.
        os.writeUTF(providerId);
        os.writeUTF(consumerId);
        os.writeInt(channelId);
        os.writeInt(body.length);
        os.write(body);
        os.writeInt(headers.keySet().size());
        for (String key : headers.keySet()) {
            List<String> values = headers.get(key);
            // Null keys and values are written as empty strings, so after a round trip a null
            // header key or value comes back as an empty string, not null.
            os.writeUTF( StringUtil.coerceToEmptyIfNull(key) );
            os.writeInt(values.size());
            for (String value : values) {
                os.writeUTF( StringUtil.coerceToEmptyIfNull(value) );
            }
        }
    }

    @Override
    public void decode(DataInputStream in) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
        providerId = in.readUTF();
        consumerId = in.readUTF();
        channelId = in.readInt();
        // readLength rejects negative prefixes with an IOException, so a corrupt count never
        // reaches array allocation or the loops below.
        int bodyLength = readLength(in);
        body = readBody(in, bodyLength);
        
        int headersLength = readLength(in);
        headers = new HashMap<String, List<String>>();
        for (int i = 0; i < headersLength; i++) {
            String key = in.readUTF();
            int valueLength = readLength(in);
            List<String> values = new ArrayList<String>();
            for (int b = 0; b < valueLength; b++) {
                String value = in.readUTF();
                values.add(value);
            }
            headers.put(key, values);
        }
    }

    private static int readLength(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            throw new IOException("Invalid length: " + length);
        }
        return length;
    }

    private static byte[] readBody(DataInputStream in, int length) throws IOException {
        // Allocation is capped at 8192 bytes, so a large declared length does not reserve memory
        // up front; the output grows only as bytes actually arrive, e.g. 20000 is read as chunks
        // of 8192, 8192 and 3616. A length of 0 skips the loop and returns an empty array.
        byte[] buffer = new byte[Math.min(length, 8192)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(buffer.length);
        int remaining = length;
        while (remaining > 0) {
            int chunk = Math.min(remaining, buffer.length);
            // readFully throws EOFException if the stream ends before the chunk is filled, so a
            // truncated body fails instead of returning short data.
            in.readFully(buffer, 0, chunk);
            out.write(buffer, 0, chunk);
            remaining -= chunk;
        }
        return out.toByteArray();
    }
}
