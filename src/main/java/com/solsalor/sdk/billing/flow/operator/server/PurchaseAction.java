/*
 * Builds a purchase request from several sources. acceptMemory fills the consumer id, channel id,
 * country and language, acceptTelephonyInfo fills mcc and mnc, and acceptDeviceInfo fills language
 * only if it is still null. paymentPartnerId, inAppItemId, developerPayload and ticketId are not
 * set by any method here and must be assigned before encode. encode and decode share one fixed
 * field order ending with ticketId.
 */
package com.solsalor.sdk.billing.flow.operator.server;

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
import com.solsalor.shared.flow.server.ServerAction;
import com.solsalor.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PurchaseAction extends ServerAction implements IMemoryAware, ITelephonyInfoAware, IDeviceInfoAware {

    public String consumerId;
    /**
     * encode unboxes the boxed Integer fields for writeInt. The IntegerValue.ZERO default in
     * acceptMemory gives channelId a value, but inAppItemId gets no such default.
     */
    public Integer channelId;
    public String paymentPartnerId;
    public Integer inAppItemId;
    public String country;
    public String language;
    public String developerPayload;

    public String mcc;
    public String mnc;

    public int ticketId;

    @Override
    public Integer getId() {
        return IId.ACTION_PURCHASE_ACTION;
    }

    @Override
    public ProductVersion getSupportedMinimumProductVersion() {
        return ProductVersion.V_3_4_88;
    }

    @Override
    public void acceptMemory(IMemory memory) {
        // Each lookup passes a default value object, StringValue.EMPTY or IntegerValue.ZERO, to
        // getStringValue or getIntegerValue; the lookups in the other actions here pass none.
        this.consumerId = memory.getStringValue(IId.STRING_VALUE_CONSUMER_ID, StringValue.EMPTY).getValue();
        this.channelId = memory.getIntegerValue(IId.INT_VALUE_CHANNEL_ID, IntegerValue.ZERO).getValue();
        this.country = memory.getStringValue(IId.STRING_VALUE_COUNTRY, StringValue.EMPTY).getValue();
        this.language = memory.getStringValue(IId.STRING_VALUE_LANGUAGE_CODE, StringValue.EMPTY).getValue();
    }

    @Override
    public void encode(DataOutputStream dos) throws IOException {
        dos.writeUTF(this.consumerId);
        dos.writeInt(this.channelId);
        dos.writeUTF(this.paymentPartnerId);
        dos.writeInt(this.inAppItemId);
        dos.writeUTF(this.country);
        dos.writeUTF(this.language);
        dos.writeUTF(this.developerPayload);
        // mcc comes before mnc here, the reverse of PreparePurchaseFlowAction, so the two byte
        // layouts are not interchangeable.
        dos.writeUTF(StringUtil.coerceToEmptyIfNull(this.mcc));
        dos.writeUTF(StringUtil.coerceToEmptyIfNull(this.mnc));
        dos.writeInt(this.ticketId);
    }

    @Override
    public void decode(DataInputStream dis) throws IOException, ClassNotFoundException, InstantiationException,
            IllegalAccessException {
        this.consumerId = dis.readUTF();
        this.channelId = dis.readInt();
        this.paymentPartnerId = dis.readUTF();
        this.inAppItemId = dis.readInt();
        this.country = dis.readUTF();
        this.language = dis.readUTF();
        this.developerPayload = dis.readUTF();
        this.mcc = dis.readUTF();
        this.mnc = dis.readUTF();
        this.ticketId = dis.readInt();
    }

    @Override
    public void acceptTelephonyInfo(TelephonyInfo telephonyInfo) {
        this.mcc = telephonyInfo.getMcc();
        this.mnc = telephonyInfo.getMnc();
    }

    @Override
    public void acceptDeviceInfo(IDeviceInfo deviceInfo) {
        // The null check makes call order matter: if acceptMemory ran first, language already
        // holds the memory value or its default, and the device locale is ignored.
        if (this.language == null) {
            this.language = deviceInfo.getLocaleLanguageCode();
        }
    }

}
