/*
 * Builds a request holding a consumer id and a channel id. acceptMemory copies both from IMemory,
 * then encode writes them as a UTF string and an int, and decode reads them back in that order.
 */
package com.solsalor.sdk.billing.flow.operator.server;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.core.IMemoryAware;
import com.solsalor.shared.flow.server.ServerAction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CheckMoIdentificationStatusAction extends ServerAction implements IMemoryAware {

    public String consumerId;
    /**
     * This is a boxed Integer, and encode unboxes it for writeInt, so it must be non-null by then,
     * normally through acceptMemory or decode.
     */
    public Integer channelId;

    @Override
    public Integer getId() {
        return IId.ACTION_CHECK_MO_IDENTIFICATION_ACTION;
    }

    @Override
    public ProductVersion getSupportedMinimumProductVersion() {
        return ProductVersion.V_3_4_94;
    }

    /* NOT SERIALIZED */
    @Override
    public void acceptMemory(IMemory memory) {
        // Both values are read under the same IMemory keys that FinishOperatorIdentificationAction
        // and StartOperatorIdentificationAction use.
        this.consumerId = memory.getStringValue(IId.STRING_VALUE_CONSUMER_ID).getValue();
        this.channelId = memory.getIntegerValue(IId.INT_VALUE_CHANNEL_ID).getValue();
    }

    @Override
    public void encode(DataOutputStream dos) throws IOException {
        dos.writeUTF(this.consumerId);
        dos.writeInt(this.channelId);
    }

    @Override
    public void decode(DataInputStream dis) throws IOException, ClassNotFoundException, InstantiationException,
            IllegalAccessException {
        this.consumerId = dis.readUTF();
        this.channelId = dis.readInt();
    }

}
