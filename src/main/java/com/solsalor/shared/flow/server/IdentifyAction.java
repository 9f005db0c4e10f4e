/*
 * Carries the client's identification fields on top of those handled by BaseIdentifyAction. It
 * fills them from the client memory (acceptMemory), from a string parameter map (acceptParameters)
 * or from a binary stream (decode), and writes them out as a parameter map (offerParameters) or a
 * binary stream (encode). Every path calls the superclass first, so the base fields always come
 * before the ones added here. The context's product version decides which optional fields take
 * part: msisdn only below 3.2.0, and the three Google Play fields only from 3.1.0, so a 3.1.x
 * context exchanges both.
 */
package com.solsalor.shared.flow.server;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.core.type.IntegerValue;
import com.solsalor.shared.core.type.StringValue;
import com.solsalor.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * The action the client sends to the server to identify itself
 */
public class IdentifyAction extends BaseIdentifyAction {

    /**
     * Parameter-map keys shared by acceptParameters and offerParameters; both sides must use the
     * same key for a field to survive the round trip.
     */
    public static final String PARTNER = "partner";
    public static final String CMS_ID = "cmsId";
    public static final String GOOGLE_PLAY_START_ID = "googlePlayStartId";
    public static final String GOOGLE_PLAY_SIGNATURE = "googlePlaySignature";
    public static final String GOOGLE_PLAY_DATA = "googlePlayData";

    /**
     * Only exchanged with product versions below 3.2.0
     */
    @Deprecated
    public static final String MSISDN = "msisdn";

    public String partner;
    @Deprecated
    public String msisdn;
    public String cmsId;
    public String googlePlayStartId;
    public String googlePlaySignature;
    public String googlePlayData;

    /**
     * @return
     *   ACTION_IDENTIFY
     */
    @Override
    public Integer getId() {
        return IId.ACTION_IDENTIFY;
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
        super.acceptMemory(memory);

        // Missing memory entries fall back to the StringValue.EMPTY default instead of failing.
        partner = memory.getStringValue(IId.STRING_VALUE_PARTNER, StringValue.EMPTY).getValue();
        cmsId = memory.getStringValue(IId.STRING_VALUE_CMS_ID, StringValue.EMPTY).getValue();

        // this value is only retrieved from the memory, if it wasn't set already
        if (channelId <= 0) {
            // fall back to the cached channel ID
            channelId = memory.getIntegerValue(IId.INT_VALUE_CHANNEL_ID_CACHED, IntegerValue.ZERO).getValue();
        }

        // Google Play License
        googlePlayStartId = memory.getStringValue(IId.STRING_VALUE_GOOGLE_PLAY_START_ID, StringValue.EMPTY).getValue();
        googlePlaySignature = memory.getStringValue(IId.STRING_VALUE_GOOGLE_PLAY_SIGNATURE_DATA, StringValue.EMPTY)
                .getValue();
        googlePlayData = memory.getStringValue(IId.STRING_VALUE_GOOGLE_PLAY_SIGNED_DATA, StringValue.EMPTY).getValue();
    }

    /**
     * The data to be sent to the server needed for identification of the application.
     */
    @Override
    public void acceptParameters(Map<String, String> parameters) {
        super.acceptParameters(parameters);

        // valueToString turns a missing key into an empty string and a String array into its first
        // element, so a request without a partner entry gives "" rather than null.
        partner = valueToString(parameters.get(IdentifyAction.PARTNER));
        cmsId = valueToString(parameters.get(IdentifyAction.CMS_ID));
        // This version gate must match offerParameters, encode and decode; for example, a 3.0.0
        // context reads msisdn and no Google Play keys, while a 3.2.0 context reads only the
        // Google Play keys.
        if (!getContext().getProductVersion().isEqualOrGreaterThan(ProductVersion.V_3_2_0)) {
            msisdn = valueToString(parameters.get(IdentifyAction.MSISDN));
        }

        if (getContext().getProductVersion().isEqualOrGreaterThan(ProductVersion.V_3_1_0)) {
            googlePlayStartId = valueToString(parameters.get(IdentifyAction.GOOGLE_PLAY_START_ID));
            googlePlaySignature = valueToString(parameters.get(IdentifyAction.GOOGLE_PLAY_SIGNATURE));
            googlePlayData = valueToString(parameters.get(IdentifyAction.GOOGLE_PLAY_DATA));
        }
    }

    @Override
    public Map<String, String> offerParameters() {
        // Entries are added to the map returned by the superclass, so the base parameters and
        // these share one map.
        Map<String, String> map = super.offerParameters();
        map.put(IdentifyAction.PARTNER, partner);
        map.put(IdentifyAction.CMS_ID, cmsId);
        if (!getContext().getProductVersion().isEqualOrGreaterThan(ProductVersion.V_3_2_0)) {
            map.put(IdentifyAction.MSISDN, msisdn);
        }

        if (getContext().getProductVersion().isEqualOrGreaterThan(ProductVersion.V_3_1_0)) {
            map.put(IdentifyAction.GOOGLE_PLAY_START_ID, googlePlayStartId);
            map.put(IdentifyAction.GOOGLE_PLAY_SIGNATURE, googlePlaySignature);
            map.put(IdentifyAction.GOOGLE_PLAY_DATA, googlePlayData);
        }

        return map;
    }

    @Override
    public void encode(DataOutputStream outputStream) throws IOException {
        super.encode(outputStream);
        // Field order here is the wire format: decode reads partner, country, language and cmsId
        // in exactly this order, and any change must be made on both sides.
        outputStream.writeUTF(partner);
        // country and language are inherited fields, but they are written at this point, between
        // partner and cmsId.
        outputStream.writeUTF(country);
        outputStream.writeUTF(language);
        outputStream.writeUTF(cmsId);

        if (!getContext().getProductVersion().isEqualOrGreaterThan(ProductVersion.V_3_2_0)) {
            outputStream.writeUTF(StringUtil.coerceToEmptyIfNull(msisdn));
        }

        // Worked example for a 3.1.0 context: after cmsId come msisdn and then the three Google
        // Play strings; at 3.2.0 msisdn is dropped, and below 3.1.0 only msisdn follows.
        if (getContext().getProductVersion().isEqualOrGreaterThan(ProductVersion.V_3_1_0)) {
            // DataOutputStream.writeUTF throws NullPointerException on null, so these fields must
            // be set, for instance by acceptMemory or decode, before encoding.
            outputStream.writeUTF(googlePlayStartId);
            outputStream.writeUTF(googlePlaySignature);
            outputStream.writeUTF(googlePlayData);
        }
    }

    @Override
    public void decode(DataInputStream inputStream) throws IOException {
        super.decode(inputStream);
        // Reads mirror encode field for field; a version mismatch between the two sides shifts
        // every later read.
        partner = inputStream.readUTF();

        country = inputStream.readUTF();
        language = inputStream.readUTF();

        cmsId = inputStream.readUTF();


        if (!getContext().getProductVersion().isEqualOrGreaterThan(ProductVersion.V_3_2_0)) {
            msisdn = inputStream.readUTF();
        }

        if (getContext().getProductVersion().isEqualOrGreaterThan(ProductVersion.V_3_1_0)) {
            googlePlayStartId = inputStream.readUTF();
            googlePlaySignature = inputStream.readUTF();
            googlePlayData = inputStream.readUTF();
        }
    }
}
