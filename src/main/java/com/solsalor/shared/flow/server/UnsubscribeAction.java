/*
 * A server action that carries a consumer id and a cached channel id. acceptMemory fills both
 * fields from the shared memory. encode writes them to a data stream, and decode reads them back
 * in the same order. It also holds a network state, which starts OFF and is read and changed
 * through its getter and setter.
 */
package com.solsalor.shared.flow.server;

import com.solsalor.shared.IId;
import com.solsalor.shared.IUIBlocker;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.core.IMemoryAware;
import com.solsalor.shared.core.INetworkAware;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

public class UnsubscribeAction extends ServerAction implements IMemoryAware, INetworkAware, IUIBlocker {

    public UnsubscribeAction() {
    }
    
    /**
     * The parameter map is ignored, so this builds the same empty action as the no-argument
     * constructor.
     */
    public UnsubscribeAction(Map<String, String> actionParameters) {
    }
    
    @Override
    public Integer getId() {
        return IId.ACTION_UNSUBSCRIBE;
    }
    
    @Override
    public ProductVersion getSupportedMinimumProductVersion() {
        return ProductVersion.V_3_3_3;
    }


    /**
     * INPUTS
     */
    public int channelId;
    public String consumerId;
    
    @Override
    public void acceptMemory(IMemory memory) {
        channelId = memory.getIntegerValue(IId.INT_VALUE_CHANNEL_ID_CACHED).getValue();
        consumerId = memory.getStringValue(IId.STRING_VALUE_CONSUMER_ID).getValue();
    }

    
    private NetworkState networkState = NetworkState.OFF;
    
    @Override
    public NetworkState getNetworkState() {
        return networkState;
    }

    @Override
    public void setNetworkState(NetworkState networkState) {
        this.networkState = networkState;
    }

    /**
     * SERIALIZATION 
     */
    @Override
    public void encode(DataOutputStream data) throws IOException {
        // consumerId goes first and channelId second, and decode must read them in this order.
        // writeUTF throws NullPointerException if neither acceptMemory nor decode has set
        // consumerId.
        data.writeUTF(consumerId);
        data.writeInt(channelId);
    }

    @Override
    public void decode(DataInputStream data) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
        this.consumerId = data.readUTF();
        this.channelId = data.readInt();
    }

}
