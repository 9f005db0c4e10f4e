package com.solsalor.shared.flow.server;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.core.IDeviceInfo;
import com.solsalor.shared.core.IDeviceInfoAware;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.core.IMemoryAware;
import com.solsalor.shared.core.ITelephonyInfoAware;
import com.solsalor.shared.core.TelephonyInfo;
import com.solsalor.shared.core.type.IntegerValue;
import com.solsalor.shared.core.type.StringValue;
import com.solsalor.shared.flow.TranscodableHashMap;
import com.solsalor.shared.flow.client.TimeLimitedServerAction;
import com.solsalor.shared.sunshine.localization.LocalizationUtil;
import com.solsalor.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * This action is initiated from the client when an update of the localization features is required.
 * In order to update the localized properties the client sends the current value of the
 * <I>skinMD5</I> property.
 */
public class LocalizationAction extends TimeLimitedServerAction implements IMemoryAware,
        IDeviceInfoAware, ITelephonyInfoAware {

    /**
     * Channel ID for the application
     */
    public int channelId;
    /**
     * The ISO code of the language for the application
     */
    public String languageIsoCode;
    /**
     * The mobile country code provided by the network operator to the device.
     */
    public String mcc;
    /**
     * Code for the current version of the external properties
     */
    public String skinMd5;

    /**
     * The information for the currently downloaded images
     */
    public TranscodableHashMap imgInfoMap;

    public LocalizationAction() {
    }

    /**
     * Constructor
     *
     * @param channelId The channel ID for the application
     * @param languageIsoCode The language for the application
     * @param mcc The Mobile Country Code
     * @param skinMd5 The current MD5 code for the versioned external properties
     * @param imgInfoMap The information for the currently downloaded images
     */
    public LocalizationAction(int channelId, String languageIsoCode, String mcc, String skinMd5, TranscodableHashMap imgInfoMap) {
        this.channelId = channelId;
        this.languageIsoCode = languageIsoCode;
        this.mcc = mcc;
        this.skinMd5 = skinMd5;
        this.imgInfoMap = imgInfoMap;
    }

    @Override
    public Integer getId() {
        return IId.ACTION_LOCALIZATION;
    }

    @Override
    public ProductVersion getSupportedMinimumProductVersion() {
        // The action needs 3.4.83, and the image info map additionally needs 3.4.92.
        return ProductVersion.V_3_4_83;
    }

    @Override
    public void encode(DataOutputStream outputStream) throws IOException {
        outputStream.writeInt(this.channelId);
        outputStream.writeUTF(this.languageIsoCode);
        // writeUTF throws on null, so a null mcc is sent as empty and decodes as an empty string.
        outputStream.writeUTF(StringUtil.coerceToEmptyIfNull(this.mcc));
        outputStream.writeUTF(this.skinMd5);

        ProductVersion productVersion = super.getContext().getProductVersion();
        // With no product version in the context, the image map is left out. Decode then leaves it
        // empty, so both sides must see the same version.
        if ((productVersion != null) && productVersion.isEqualOrGreaterThan(ProductVersion.V_3_4_92)) {
            this.imgInfoMap.encode(outputStream);
        }
    }

    @Override
    public void decode(DataInputStream inputStream) throws IOException, ClassNotFoundException, InstantiationException,
            IllegalAccessException {
        this.channelId = inputStream.readInt();
        this.languageIsoCode = inputStream.readUTF();
        this.mcc = inputStream.readUTF();
        this.skinMd5 = inputStream.readUTF();

        // Always a new map, so imgInfoMap is non-null after decode even when the stream has no
        // image info.
        this.imgInfoMap = new TranscodableHashMap();
        ProductVersion productVersion = super.getContext().getProductVersion();
        if ((productVersion != null) && productVersion.isEqualOrGreaterThan(ProductVersion.V_3_4_92)) {
            this.imgInfoMap.decode(inputStream);
        }
    }

    /**
     * Set the language that the application is using, if not set yet
     *
     * @param deviceInfo The device info object used to get the (ISO) language code
     */
    @Override
    public void acceptDeviceInfo(IDeviceInfo deviceInfo) {
        // Only fills an empty language. acceptMemory overwrites languageIsoCode unconditionally,
        // so a device language set before it is replaced by the stored code or an empty string.
        if (StringUtil.isEmpty(this.languageIsoCode)) {
            this.languageIsoCode = deviceInfo.getLocaleLanguageCode();
        }
    }

    /**
     * Get the channel Id, skin MD5, language and image info from the memory
     *
     * @param memory The memory to read the values from
     */
    @Override
    public void acceptMemory(IMemory memory) {
        this.channelId = memory.getIntegerValue(IId.INT_VALUE_CHANNEL_ID, IntegerValue.ZERO).getValue();
        // Unlike IdentifyAction, the cached fallback defaults to -1, so channelId is -1 when no
        // cached value is stored.
        if (channelId <= 0) {
            // fall back to the cached channel ID
            channelId = memory.getIntegerValue(IId.INT_VALUE_CHANNEL_ID_CACHED, IntegerValue.MINUS_ONE).getValue();
        }

        this.skinMd5 = memory.getStringValue(IId.STRING_VALUE_SKIN_MD5, StringValue.EMPTY).getValue();
        this.languageIsoCode = memory.getStringValue(IId.STRING_VALUE_LANGUAGE_CODE, StringValue.EMPTY).getValue();
        this.imgInfoMap = LocalizationUtil.getImageInfoFromMemory(memory);
    }

    /**
     * Set the MCC (Mobile Country Code)
     *
     * @param telephonyInfo The mcc provider
     */
    @Override
    public void acceptTelephonyInfo(TelephonyInfo telephonyInfo) {
        this.mcc = telephonyInfo.getMcc();
    }
}
