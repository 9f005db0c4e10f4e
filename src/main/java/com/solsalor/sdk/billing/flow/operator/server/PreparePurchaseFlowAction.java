/*
 * Gathers what a purchase-preparation request needs from three sources. acceptDeviceInfo supplies
 * the network state and locale language, acceptTelephonyInfo supplies mcc and mnc, and
 * acceptMemory supplies the channel and consumer ids; internalItemId and developerPayload are set
 * directly on the public fields. encode then writes every field in a fixed order that decode
 * mirrors exactly. Because encode calls networkState.name(), acceptDeviceInfo or decode must have
 * set networkState before encode runs.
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
import com.solsalor.shared.core.type.IntegerValue;
import com.solsalor.shared.flow.server.ServerAction;
import com.solsalor.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PreparePurchaseFlowAction extends ServerAction implements IMemoryAware, ITelephonyInfoAware,
        IDeviceInfoAware {

    public INetworkAware.NetworkState networkState;
    public String mnc;
    public String mcc;
    public String languageIsoCode;
    public int channelId;
    public String consumerId;
    public int internalItemId;
    public String developerPayload;

    @Override
    public final Integer getId() {
        return IId.ACTION_PREPARE_PURCHASE_FLOW;
    }

    @Override
    public ProductVersion getSupportedMinimumProductVersion() {
        return ProductVersion.V_3_4_75;
    }

    @Override
    public void encode(DataOutputStream dos) throws IOException {
        dos.writeUTF(this.networkState.name());
        // Only mnc and mcc pass through StringUtil.coerceToEmptyIfNull; the other strings go
        // straight to writeUTF, which throws NullPointerException on null.
        dos.writeUTF(StringUtil.coerceToEmptyIfNull(this.mnc));
        dos.writeUTF(StringUtil.coerceToEmptyIfNull(this.mcc));
        dos.writeUTF(this.languageIsoCode);
        dos.writeInt(this.channelId);
        dos.writeUTF(this.consumerId);
        dos.writeInt(this.internalItemId);
        dos.writeUTF(this.developerPayload);
    }

    @Override
    public void decode(DataInputStream dis) throws IOException {
        // Enum.valueOf throws IllegalArgumentException if the name is not a NetworkState constant.
        this.networkState = INetworkAware.NetworkState.valueOf(dis.readUTF());
        this.mnc = dis.readUTF();
        this.mcc = dis.readUTF();
        this.languageIsoCode = dis.readUTF();
        this.channelId = dis.readInt();
        this.consumerId = dis.readUTF();
        this.internalItemId = dis.readInt();
        this.developerPayload = dis.readUTF();
    }

    /* NOT SERIALIZED */

    @Override
    public void acceptTelephonyInfo(TelephonyInfo telephonyInfo) {
        this.mnc = telephonyInfo.getMnc();
        this.mcc = telephonyInfo.getMcc();
    }

    @Override
    public void acceptDeviceInfo(IDeviceInfo deviceInfo) {
        this.networkState = deviceInfo.getNetworkState();
        this.languageIsoCode = deviceInfo.getLocaleLanguageCode();
    }

    @Override
    public void acceptMemory(IMemory memory) {
        this.channelId = memory.getIntegerValue(IId.INT_VALUE_CHANNEL_ID).getValue();
        // A non-positive id such as 0 is treated as absent, so the cached id is read instead, with
        // IntegerValue.MINUS_ONE as the default when nothing is cached.
        if (channelId <= 0) {
            // fall back to the cached channel id
            this.channelId = memory.getIntegerValue(IId.INT_VALUE_CHANNEL_ID_CACHED, IntegerValue.MINUS_ONE).getValue();
        }
        this.consumerId = memory.getStringValue(IId.STRING_VALUE_CONSUMER_ID).getValue();
    }
}
