package com.solsalor.client.communication;

import com.solsalor.shared.IId;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.core.type.StringValue;

/**
 * The server addresses, as memory holds them.
 */
public class EndpointConfig {

    private final IMemory memory;

    public EndpointConfig(IMemory memory) {
        this.memory = memory;
    }

    /** Where server actions are POSTed. */
    public String getServerUrl() {
        return memory.getStringValue(IId.STRING_VALUE_SERVER_URL, StringValue.EMPTY).getValue();
    }

    /** Where actions that require GET are sent. */
    public String getIdentifyServerUrl() {
        return memory.getStringValue(IId.STRING_VALUE_IDENTIFY_SERVER_URL, StringValue.EMPTY).getValue();
    }
}
