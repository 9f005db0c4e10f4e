/*
 * Carries the outcome of one purchase attempt from the SDK to the server, together with the
 * device's telephony identifiers. On the sending side acceptTelephonyInfo fills the telephony
 * fields and encode then writes every field in one fixed order. On the receiving side decode reads
 * the leading fields unconditionally, and reads the amount/currency group and the telephony group
 * only when the context's product version is recent enough. equals and hashCode compare all
 * thirteen fields.
 */
package com.solsalor.sdk.billing.flow;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.core.ITelephonyInfoAware;
import com.solsalor.shared.core.TelephonyInfo;
import com.solsalor.shared.flow.server.ServerAction;
import com.solsalor.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Sent from SDK to Server to report the result of purchase attempt with Fortumo SDK.
 */
public class LegacyFortumoPurchaseResultAction extends ServerAction
    implements ITelephonyInfoAware {

  /**
   * Defaults to an empty string, so a freshly built instance can be encoded without setting it.
   */
  @Deprecated
  public String orderId = "";
  public String purchaseStatus;
  @Deprecated
  public String token = "";
  public int purchaseTicketId;
  public String sdk;
  @Deprecated
  public boolean isAcknowledgementRequired;
  
  /**
   * Boxed, so it may be null; encode writes 0.0 for null, and equals and hashCode treat null as a
   * distinct value.
   */
  @Deprecated
  public Double amount = 0d;
  @Deprecated
  public String currency = "";
  
  /**
   * The five telephony fields are filled by acceptTelephonyInfo and written as empty strings when
   * null.
   */
  public String mcc;
  public String mnc;
  public String imei;
  public String imsi;
  public String simSerial;
  
  @Override
  public Integer getId() {
    return IId.ACTION_SDK_LEGACY_FORTUMO_PURCHASE_RESULT;
  }
  
  @Override
  public ProductVersion getSupportedMinimumProductVersion() {
    return ProductVersion.V_3_4_5;
  }
  
  @Override
  public void acceptTelephonyInfo(TelephonyInfo telephonyInfo) {
    // mcc, mnc, imei and simSerial are overwritten on every call, even with null.
    this.mcc = telephonyInfo.getMcc();
    this.mnc = telephonyInfo.getMnc();
    this.imei = telephonyInfo.getImei();
    // imsi is only filled when still unset, so a value assigned before this call survives it.
    if (this.imsi == null) {
      this.imsi = telephonyInfo.getImsi();
    }
    this.simSerial = telephonyInfo.getSimSerial();
  }
  
  @Override
  public void encode(DataOutputStream dataOutputStream) throws IOException {
    // The write order here must match the read order in decode field for field. orderId,
    // purchaseStatus and sdk are written without null coercion, so they must be non-null before
    // encode is called.
    dataOutputStream.writeUTF(orderId);
    dataOutputStream.writeUTF(purchaseStatus);
    dataOutputStream.writeUTF(StringUtil.coerceToEmptyIfNull(token));
    dataOutputStream.writeInt(purchaseTicketId);
    dataOutputStream.writeUTF(sdk);
    dataOutputStream.writeBoolean(isAcknowledgementRequired);
    // Unboxing null would throw, so a null amount is written as 0.0 and the double slot is always
    // present.
    dataOutputStream.writeDouble(amount != null ? amount : 0);
    dataOutputStream.writeUTF(StringUtil.coerceToEmptyIfNull(currency));
    dataOutputStream.writeUTF(StringUtil.coerceToEmptyIfNull(mcc));
    dataOutputStream.writeUTF(StringUtil.coerceToEmptyIfNull(mnc));
    dataOutputStream.writeUTF(StringUtil.coerceToEmptyIfNull(imei));
    dataOutputStream.writeUTF(StringUtil.coerceToEmptyIfNull(imsi));
    dataOutputStream.writeUTF(StringUtil.coerceToEmptyIfNull(simSerial));
  }
  
  @Override
  public void decode(DataInputStream dataInputStream) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
    orderId = dataInputStream.readUTF();
    purchaseStatus = dataInputStream.readUTF();
    token = dataInputStream.readUTF();
    purchaseTicketId = dataInputStream.readInt();
    sdk = dataInputStream.readUTF();
    isAcknowledgementRequired = dataInputStream.readBoolean();
    
    // amount and currency are read only for V_3_4_14 and later; for an older version they keep
    // their defaults of 0.0 and "".
    if (getContext().getProductVersion().isEqualOrGreaterThan(ProductVersion.V_3_4_14)) {
      amount = dataInputStream.readDouble();
      currency = dataInputStream.readUTF();
    }
    
    // The telephony group is read only for V_3_4_15 and later; otherwise those fields keep
    // whatever they held before, which is null on a new instance.
    if (getContext().getProductVersion().isEqualOrGreaterThan(ProductVersion.V_3_4_15)) {
      mcc = dataInputStream.readUTF();
      mnc = dataInputStream.readUTF();
      imei = dataInputStream.readUTF();
      imsi = dataInputStream.readUTF();
      simSerial = dataInputStream.readUTF();
    }
  }
  
  @Override
  public int hashCode() {
    // Uses the usual 31-multiplier fold over the same fields equals compares, so equal objects
    // hash alike; a null field adds 0, and the boolean adds 1231 or 1237 as Boolean.hashCode does.
    final int prime = 31;
    int result = 1;
    result = prime * result + ((amount == null) ? 0 : amount.hashCode());
    result = prime * result + ((currency == null) ? 0 : currency.hashCode());
    result = prime * result + ((imei == null) ? 0 : imei.hashCode());
    result = prime * result + ((imsi == null) ? 0 : imsi.hashCode());
    result = prime * result
        + (isAcknowledgementRequired ? 1231 : 1237);
    result = prime * result + ((mcc == null) ? 0 : mcc.hashCode());
    result = prime * result + ((orderId == null) ? 0 : orderId.hashCode());
    result = prime * result + ((mnc == null) ? 0 : mnc.hashCode());
    result = prime * result
        + ((purchaseStatus == null) ? 0 : purchaseStatus.hashCode());
    result = prime * result + purchaseTicketId;
    result = prime * result + ((sdk == null) ? 0 : sdk.hashCode());
    result = prime * result + ((simSerial == null) ? 0 : simSerial.hashCode());
    result = prime * result + ((token == null) ? 0 : token.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Requires the exact same runtime class, so an instance of a subclass is never equal to an
    // instance of this class. Each nullable field below matches when both sides are null or when
    // equals holds.
    if (getClass() != obj.getClass())
      return false;
    LegacyFortumoPurchaseResultAction other = (LegacyFortumoPurchaseResultAction) obj;
    if (amount == null) {
      if (other.amount != null)
        return false;
    } else if (!amount.equals(other.amount))
      return false;
    if (currency == null) {
      if (other.currency != null)
        return false;
    } else if (!currency.equals(other.currency))
      return false;
    if (imei == null) {
      if (other.imei != null)
        return false;
    } else if (!imei.equals(other.imei))
      return false;
    if (imsi == null) {
      if (other.imsi != null)
        return false;
    } else if (!imsi.equals(other.imsi))
      return false;
    if (isAcknowledgementRequired != other.isAcknowledgementRequired)
      return false;
    if (mcc == null) {
      if (other.mcc != null)
        return false;
    } else if (!mcc.equals(other.mcc))
      return false;
    if (orderId == null) {
      if (other.orderId != null)
        return false;
    } else if (!orderId.equals(other.orderId))
      return false;
    if (mnc == null) {
      if (other.mnc != null)
        return false;
    } else if (!mnc.equals(other.mnc))
      return false;
    if (purchaseStatus == null) {
      if (other.purchaseStatus != null)
        return false;
    } else if (!purchaseStatus.equals(other.purchaseStatus))
      return false;
    if (purchaseTicketId != other.purchaseTicketId)
      return false;
    if (sdk == null) {
      if (other.sdk != null)
        return false;
    } else if (!sdk.equals(other.sdk))
      return false;
    if (simSerial == null) {
      if (other.simSerial != null)
        return false;
    } else if (!simSerial.equals(other.simSerial))
      return false;
    if (token == null) {
      if (other.token != null)
        return false;
    } else if (!token.equals(other.token))
      return false;
    return true;
  }

  @Override
  public String toString() {
    // amount and currency are left out of this text.
    return "LegacyFortumoPurchaseResultAction [orderId=" + orderId + ", purchaseStatus=" + purchaseStatus + ", token=" + token + ", sdk=" + sdk + ", purchaseTicketId=" + purchaseTicketId
        + ", isAcknowledgementRequired=" + isAcknowledgementRequired + ", mcc='" + mcc + "', mnc='" + mnc + "', imei='" + imei + "', imsi='" + imsi + "', simSerial='" + simSerial + "']";
  }
  
  
}
