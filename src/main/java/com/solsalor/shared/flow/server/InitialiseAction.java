/*
 * Gathers the client's start-up data and moves it to the server as a fixed-order binary record.
 * Values arrive through several callbacks: acceptMemory fills the stored identifiers and stamps
 * the current time, while acceptAdvertisingId, acceptAvailableServiceProviders,
 * acceptTelephonyInfo and setNetworkState supply the rest. All of them must have run before encode
 * for its string writes to succeed. encode and decode share one layout: a fixed prefix, then tails
 * gated by product version at 3.2.0, 3.4.5, 3.4.19 and 3.4.81, so both sides must agree on the
 * context version.
 */
package com.solsalor.shared.flow.server;

import com.solsalor.sdk.billing.IAvailableServiceProvidersAware;
import com.solsalor.shared.IId;
import com.solsalor.shared.IUIBlocker;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.core.IMemoryAware;
import com.solsalor.shared.core.INetworkAware;
import com.solsalor.shared.core.ITelephonyInfoAware;
import com.solsalor.shared.core.TelephonyInfo;
import com.solsalor.shared.core.type.IndexerValue;
import com.solsalor.shared.core.type.IntegerValue;
import com.solsalor.shared.core.type.LongValue;
import com.solsalor.shared.core.type.StringValue;
import com.solsalor.shared.googleplay.IAdvertisingIdAware;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Action sent to the server containing the basic parameters needed to identify and
 * authenticate the application.
 */
public class InitialiseAction extends ServerAction implements INetworkAware, IMemoryAware,
        IAdvertisingIdAware, IAvailableServiceProvidersAware, IUIBlocker, ITelephonyInfoAware {

    public int channelId;
    public String consumerId;
    /**
     * Sent as a 16-bit short, so only values from -32768 to 32767 round-trip; for example, 40000
     * is read back as -25536.
     */
    public int numberOfStarts;
    public int numberOfEnterTries;
    public String userCode;
    /**
     * No callback in this class sets firstGaa; it stays false unless assigned directly or read by
     * decode.
     */
    public boolean firstGaa;
    public String authorisationKey;
    public long msUniqueId;
    public int multiLangIndex;
    public long licenseTimeMillis;
    public String skinMD5;
    public String googlePlayStartId;
    public String googlePlaySignature;
    public String googlePlayData;
    public String googleAdId;
    /**
     * Filled from the "billing" entry passed to acceptAvailableServiceProviders; the set object is
     * kept as passed, so later changes to it are seen here.
     */
    public Set<String> availableSdks = new HashSet<String>();
    /**
     * Stays OFF until setNetworkState or decode changes it.
     */
    private NetworkState networkState = NetworkState.OFF;
    public String deviceId;
    public String androidId;

    public InitialiseAction() {
    }

    /**
     * Behaves the same as the no-argument constructor: actionParameters is not read.
     */
    public InitialiseAction(Map<String, String> actionParameters) {
        // the parameters are ignored
    }

    /**
     * @return
     *   ACTION_INITIALISE
     */
    @Override
    public final Integer getId() {
        return IId.ACTION_INITIALISE;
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
    public void encode(DataOutputStream output) throws IOException {
        output.writeInt(channelId);
        output.writeUTF(consumerId);
        // Both counters are narrowed to 16 bits; see numberOfStarts for the range.
        output.writeShort(numberOfStarts);
        output.writeShort(numberOfEnterTries);
        output.writeUTF(userCode);
        output.writeBoolean(firstGaa);
        output.writeUTF(this.authorisationKey);
        output.writeLong(msUniqueId);
        output.writeInt(multiLangIndex);
        output.writeLong(licenseTimeMillis);
        output.writeUTF(skinMD5);

        // Each block below adds fields after the prefix. For example, a 3.4.19 context writes the
        // prefix, the network state ordinal, the three Google Play strings, the SDK count and
        // names, then googleAdId, but no device identifiers.
        final ProductVersion productVersion = getContext().getProductVersion();
        if (productVersion.isEqualOrGreaterThan(ProductVersion.V_3_2_0)) {
            // The enum ordinal goes on the wire, so reordering NetworkState changes the meaning of
            // the values decode receives.
            output.writeInt(networkState.ordinal());
            output.writeUTF(googlePlayStartId);
            output.writeUTF(googlePlaySignature);
            output.writeUTF(googlePlayData);

            if (productVersion.isEqualOrGreaterThan(ProductVersion.V_3_4_5)) {
                // The count is written first so decode knows how many names follow; HashSet
                // iteration order is unspecified, so the name order can vary between runs.
                output.writeInt(availableSdks.size());
                for (String availableSdk : availableSdks) {
                    output.writeUTF(availableSdk);
                }
            }
        }
        // This check and the next sit outside the 3.2.0 block; a version that passes them also
        // passes that check, so their fields still follow the SDK list.
        if (productVersion.isEqualOrGreaterThan(ProductVersion.V_3_4_19)) {
            output.writeUTF(googleAdId);
        }

        if (productVersion.isEqualOrGreaterThan(ProductVersion.V_3_4_81)) {
            output.writeUTF(deviceId);
            output.writeUTF(androidId);
        }
    }

    @Override
    public void decode(DataInputStream input) throws IOException {
        this.channelId = input.readInt();
        this.consumerId = input.readUTF();
        this.numberOfStarts = input.readShort();
        this.numberOfEnterTries = input.readShort();
        this.userCode = input.readUTF();
        this.firstGaa = input.readBoolean();
        this.authorisationKey = input.readUTF();
        this.msUniqueId = input.readLong();
        this.multiLangIndex = input.readInt();
        this.licenseTimeMillis = input.readLong();
        this.skinMD5 = input.readUTF();
        final ProductVersion productVersion = getContext().getProductVersion();
        // A fresh set is made before the version checks, so an older version decodes to an empty
        // set rather than keeping earlier contents.
        availableSdks = new HashSet<String>();

        if (productVersion.isEqualOrGreaterThan(ProductVersion.V_3_2_0)) {
            final int networkStateIndex = input.readInt();
            final NetworkState[] networkStates = INetworkAware.NetworkState.values();
            // An index outside the enum's range is rejected as an IOException instead of an
            // ArrayIndexOutOfBoundsException.
            if (networkStateIndex < 0 || networkStateIndex >= networkStates.length) {
                throw new IOException("Invalid network state: " + networkStateIndex);
            }
            networkState = networkStates[networkStateIndex];
            googlePlayStartId = input.readUTF();
            googlePlaySignature = input.readUTF();
            googlePlayData = input.readUTF();

            if (productVersion.isEqualOrGreaterThan(ProductVersion.V_3_4_5)) {
                // Duplicate names in the stream collapse into one set entry; a zero or negative
                // count reads no names.
                final int numberOfSdks = input.readInt();
                for (int i = 0; i < numberOfSdks; i++) {
                    final String sdk = input.readUTF();
                    availableSdks.add(sdk);
                }
            }
        }
        if (productVersion.isEqualOrGreaterThan(ProductVersion.V_3_4_19)) {
            googleAdId = input.readUTF();
        }
        if (productVersion.isEqualOrGreaterThan(ProductVersion.V_3_4_81)) {
            deviceId = input.readUTF();
            androidId = input.readUTF();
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

    @Override
    public void acceptMemory(IMemory memory) {
        // Missing counters and IDs fall back to ZERO or EMPTY defaults rather than failing.
        this.channelId = memory.getIntegerValue(IId.INT_VALUE_CHANNEL_ID, IntegerValue.ZERO).getValue();
        this.consumerId = memory.getStringValue(IId.STRING_VALUE_CONSUMER_ID, StringValue.EMPTY).getValue();
        this.numberOfStarts = memory.getIntegerValue(IId.INT_VALUE_NUMBER_OF_STARTS, IntegerValue.ZERO).getValue();
        this.numberOfEnterTries = memory.getIntegerValue(
                IId.INT_VALUE_NUMBER_OF_ENTRIES_TRIES, IntegerValue.ZERO).getValue();
        this.userCode = memory.getStringValue(IId.STRING_VALUE_USER_CODE, StringValue.EMPTY).getValue();
        this.authorisationKey = memory.getStringValue(IId.STRING_VALUE_AUTHORISATION_KEY, StringValue.EMPTY).getValue();
        this.msUniqueId = memory.getLongValue(IId.LONG_VALUE_MS_UNIQUE_ID, LongValue.ZERO).getValue();

        // multi-language index
        this.multiLangIndex = memory.getIndexerValue(Integer.valueOf(285147138), IndexerValue.MINUS_ONE).getValue();
        // the license timestamp is taken from the client clock
        this.licenseTimeMillis = System.currentTimeMillis();

        this.skinMD5 = memory.getStringValue(IId.STRING_VALUE_SKIN_MD5, StringValue.EMPTY).getValue();
        // Google Play License
        this.googlePlayStartId = memory.getStringValue(IId.STRING_VALUE_GOOGLE_PLAY_START_ID, StringValue.EMPTY).getValue();
        this.googlePlaySignature = memory.getStringValue(IId.STRING_VALUE_GOOGLE_PLAY_SIGNATURE_DATA, StringValue.EMPTY).getValue();
        this.googlePlayData = memory.getStringValue(IId.STRING_VALUE_GOOGLE_PLAY_SIGNED_DATA, StringValue.EMPTY).getValue();
    }

    @Override
    public void acceptAdvertisingId(String advertisingId) {
        googleAdId = advertisingId;
    }

    @Override
    public void acceptAvailableServiceProviders(Map<String, Set<String>> availableServices) {
        // Only the "billing" entry is used; if it is absent, availableSdks keeps its current set.
        Set<String> availableBillingSdks = availableServices.get("billing");
        if (availableBillingSdks != null) {
            availableSdks = availableBillingSdks;
        }
    }

    @Override
    public void acceptTelephonyInfo(TelephonyInfo telephonyInfo) {
        // Both values are written only for versions from 3.4.81 on.
        deviceId = telephonyInfo.getImei();
        androidId = telephonyInfo.getAndroidId();
    }

}
