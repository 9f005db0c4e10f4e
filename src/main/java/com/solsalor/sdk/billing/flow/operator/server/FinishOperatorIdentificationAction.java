/*
 * Carries the consumer id and channel id over two routes: a binary form through encode and decode,
 * and a string-parameter form through offerParameters and acceptParameters. requiresGET reports
 * that the request goes out as a GET. acceptMemory fills both fields from IMemory, and the
 * parameter map uses the two short key constants.
 */
package com.solsalor.sdk.billing.flow.operator.server;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.communication.IParametersAware;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.core.IMemoryAware;
import com.solsalor.shared.flow.server.ServerAction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FinishOperatorIdentificationAction extends ServerAction implements IMemoryAware, IParametersAware {

    /**
     * Both map methods use these keys, so a value offered under one key is read back under the
     * same key.
     */
    private static final String PARAM_CONSUMER_ID = "a";
    private static final String PARAM_CHANNEL_ID = "b";

    public String consumerId;
    public int channelId;

    @Override
    public Integer getId() {
        return IId.ACTION_FINISH_OPERATOR_IDENTIFICATION;
    }

    @Override
    public ProductVersion getSupportedMinimumProductVersion() {
        return ProductVersion.V_3_4_75;
    }

    /* NOT SERIALIZED */
    @Override
    public void acceptMemory(IMemory memory) {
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

    /* NOT SERIALIZED */

    @Override
    public boolean requiresGET() {
        return true;
    }

    @Override
    public void acceptParameters(Map<String, String> parametersMap) {
        this.consumerId = valueToString(parametersMap.get(PARAM_CONSUMER_ID));
        String channelIdString = valueToString(parametersMap.get(PARAM_CHANNEL_ID));
        // Integer.valueOf throws NumberFormatException for non-numeric text such as "12a", and the
        // result is unboxed into the int field.
        this.channelId = Integer.valueOf(channelIdString);
    }

    @Override
    public Map<String, String> offerParameters() {
        Map<String, String> parametersMap = new HashMap<String, String>(2);
        parametersMap.put(PARAM_CONSUMER_ID, this.consumerId);
        // The int is sent as decimal text, so 42 becomes "42", which acceptParameters parses back
        // with Integer.valueOf.
        parametersMap.put(PARAM_CHANNEL_ID, String.valueOf(this.channelId));
        return parametersMap;
    }

}
