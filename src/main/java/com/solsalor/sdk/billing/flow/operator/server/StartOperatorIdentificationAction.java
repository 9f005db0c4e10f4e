/*
 * Builds a request carrying the consumer and channel ids from acceptMemory, the network state from
 * acceptDeviceInfo, and mcc and mnc from acceptTelephonyInfo. encode writes the ids, the network
 * state name, then mcc and mnc, and decode reads them in that same order. encode calls
 * networkState.name(), so acceptDeviceInfo or decode must have set networkState first.
 */
package com.solsalor.sdk.billing.flow.operator.server;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.core.IDeviceInfo;
import com.solsalor.shared.core.IDeviceInfoAware;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.core.IMemoryAware;
import com.solsalor.shared.core.INetworkAware;
import com.solsalor.shared.core.ITelephonyInfoAware;
import com.solsalor.shared.core.TelephonyInfo;
import com.solsalor.shared.flow.server.ServerAction;
import com.solsalor.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class StartOperatorIdentificationAction extends ServerAction implements IMemoryAware,
        IDeviceInfoAware, ITelephonyInfoAware {

    public String consumerId;
    public int channelId;

    public INetworkAware.NetworkState networkState;

    public String mcc;
    public String mnc;

    @Override
    public Integer getId() {
        return IId.ACTION_START_OPERATOR_IDENTIFICATION;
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
        // writeUTF throws NullPointerException if consumerId is null, so acceptMemory or decode
        // must have set it.
        dos.writeUTF(consumerId);
        dos.writeInt(channelId);
        dos.writeUTF(this.networkState.name());
        // mcc and mnc pass through StringUtil.coerceToEmptyIfNull before writeUTF; the order here
        // is mcc then mnc, the reverse of PreparePurchaseFlowAction.
        dos.writeUTF(StringUtil.coerceToEmptyIfNull(this.mcc));
        dos.writeUTF(StringUtil.coerceToEmptyIfNull(this.mnc));
    }

    @Override
    public void decode(DataInputStream dis) throws IOException, ClassNotFoundException, InstantiationException,
            IllegalAccessException {
        consumerId = dis.readUTF();
        channelId = dis.readInt();
        // Enum.valueOf throws IllegalArgumentException for a name that is not a NetworkState
        // constant.
        this.networkState = INetworkAware.NetworkState.valueOf(dis.readUTF());
        this.mcc = dis.readUTF();
        this.mnc = dis.readUTF();
    }

    /* NOT SERIALIZED */

    @Override
    public void acceptDeviceInfo(IDeviceInfo deviceInfo) {
        this.networkState = deviceInfo.getNetworkState();
    }

    @Override
    public void acceptTelephonyInfo(TelephonyInfo telephonyInfo) {
        this.mcc = telephonyInfo.getMcc();
        this.mnc = telephonyInfo.getMnc();
    }

}
