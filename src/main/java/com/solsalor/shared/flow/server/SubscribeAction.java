/*
 * Sends the server the channel, consumer, chosen subscription option and license time, plus
 * network state, available SDKs, country and language for newer product versions. acceptMemory
 * fills most fields from the client memory, and setNetworkState supplies the network state. encode
 * and decode then share a single layout whose tail grows at versions 3.2.0 and 3.4.5, so both ends
 * must agree on the context version.
 */
package com.solsalor.shared.flow.server;

import com.solsalor.shared.IId;
import com.solsalor.shared.IUIBlocker;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.core.IMemoryAware;
import com.solsalor.shared.core.INetworkAware;
import com.solsalor.shared.core.type.LongValue;
import com.solsalor.shared.core.type.StringValue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The action used to subscribe a chosen option.
 */
public class SubscribeAction extends ServerAction implements IMemoryAware, INetworkAware, IUIBlocker {

    public int channelId;
    public String consumerId;
    public int subscriptionChoiceId;
    public long licenseTimeMillis;
    /**
     * Written and read only from 3.4.5 on; decode always replaces it with a fresh set.
     */
    public Set<String> availableSdks = new HashSet<String>();
    private NetworkState networkState = NetworkState.OFF;
    // country and language are only exchanged from product version 3.4.5
    public String country;
    public String language;

    public SubscribeAction() {
    }

    /**
     * The parameter map is not read; fields come from acceptMemory or decode.
     */
    public SubscribeAction(Map<String, String> actionParameters) {
        // the parameters are ignored
    }

    /**
     * @return 
     *   ACTION_SUBSCRIBE
     */
    @Override
    public final Integer getId() {
        return IId.ACTION_SUBSCRIBE;
    }

    /**
     * This is the version from which the action is compatible with the service.
     *
     * @return
     *   ProductVersion.FIRST
     */
    @Override
    public ProductVersion getSupportedMinimumProductVersion() {
        return ProductVersion.FIRST;
    }

    @Override
    public void acceptMemory(IMemory memory) {
        this.channelId = memory.getIntegerValue(IId.INT_VALUE_CHANNEL_ID).getValue();
        this.consumerId = memory.getStringValue(IId.STRING_VALUE_CONSUMER_ID).getValue();
        this.subscriptionChoiceId = memory.getIntegerValue(IId.INT_VALUE_SUBSCRIPTION_CHOICE_ID).getValue();
        // A missing license time defaults to ZERO, while the reads above pass no default.
        this.licenseTimeMillis = memory.getLongValue(IId.LONG_VALUE_LICENSE_TIME_MILLIS, LongValue.ZERO).getValue();

        this.country = memory.getStringValue(IId.STRING_VALUE_COUNTRY, StringValue.EMPTY).getValue();
        this.language = memory.getStringValue(IId.STRING_VALUE_LANGUAGE_CODE, StringValue.EMPTY).getValue();
    }

    @Override
    public void encode(DataOutputStream output) throws IOException {
        // Field order is the wire format, and decode reads it back in the same order.
        output.writeInt(this.channelId);
        output.writeUTF(this.consumerId);
        output.writeInt(this.subscriptionChoiceId);
        output.writeLong(this.licenseTimeMillis);
        final ProductVersion productVersion = getContext().getProductVersion();

        // Worked example: a 3.3.0 context writes the four fixed fields and the network state
        // ordinal; from 3.4.5 the SDK count, SDK names, country and language follow; below 3.2.0
        // only the fixed fields go out.
        if (productVersion.isEqualOrGreaterThan(ProductVersion.V_3_2_0)) {
            // The ordinal ties the wire value to NetworkState's declaration order.
            output.writeInt(networkState.ordinal());

            if (productVersion.isEqualOrGreaterThan(ProductVersion.V_3_4_5)) {
                output.writeInt(availableSdks.size());
                for (String availableSdk : availableSdks) {
                    output.writeUTF(availableSdk);
                }
                // country and language come after the SDK list, so decode reaches them only after
                // reading exactly the counted names.
                output.writeUTF(country);
                output.writeUTF(language);
            }
        }
    }

    @Override
    public void decode(DataInputStream input) throws IOException {
        this.channelId = input.readInt();
        this.consumerId = input.readUTF();
        this.subscriptionChoiceId = input.readInt();
        this.licenseTimeMillis = input.readLong();
        final ProductVersion productVersion = getContext().getProductVersion();
        // Reset before the version checks, so an older version decodes to an empty set.
        availableSdks = new HashSet<String>();

        if (productVersion.isEqualOrGreaterThan(ProductVersion.V_3_2_0)) {
            final int networkStateIndex = input.readInt();
            final NetworkState[] networkStates = INetworkAware.NetworkState.values();
            // Rejects indexes outside NetworkState's range with an IOException.
            if (networkStateIndex < 0 || networkStateIndex >= networkStates.length) {
                throw new IOException("Invalid network state: " + networkStateIndex);
            }
            networkState = networkStates[networkStateIndex];
            if (productVersion.isEqualOrGreaterThan(ProductVersion.V_3_4_5)) {
                final int numberOfSdks = input.readInt();
                for (int i = 0; i < numberOfSdks; i++) {
                    final String sdk = input.readUTF();
                    availableSdks.add(sdk);
                }
                country = input.readUTF();
                language = input.readUTF();
            }
        }
    }

    @Override
    public NetworkState getNetworkState() {
        return networkState;
    }

    @Override
    public void setNetworkState(NetworkState networkState) {
        this.networkState = networkState;
    }

}
