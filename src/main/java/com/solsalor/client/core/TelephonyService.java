/*
 * Reads the device and SIM identifiers once, in the constructor, into a TelephonyInfo that the
 * getters then read from, so later SIM changes are not seen. sendSMS goes straight to the default
 * SmsManager.
 */
package com.solsalor.client.core;

import android.content.Context;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.solsalor.shared.core.TelephonyInfo;
import com.solsalor.util.StringUtil;

public class TelephonyService implements ITelephonyService {

  private final TelephonyInfo info;

  public TelephonyService(final Context context) {
    final TelephonyManager telephonyManager = (TelephonyManager) context
        .getSystemService(Context.TELEPHONY_SERVICE);
    // Each of these five identifiers becomes an empty string when the platform returns null, so
    // TelephonyInfo receives no nulls for them.
    final String imei = StringUtil.coerceToEmptyIfNull(telephonyManager.getDeviceId());
    String imsi = StringUtil.coerceToEmptyIfNull(telephonyManager.getSubscriberId());
    final String telephoneNumber = StringUtil.coerceToEmptyIfNull(
        telephonyManager.getLine1Number());
    final String simSerial = StringUtil.coerceToEmptyIfNull(telephonyManager
        .getSimSerialNumber());
    final String androidId = StringUtil.coerceToEmptyIfNull(Settings.Secure
        .getString(context.getContentResolver(),
            Settings.Secure.ANDROID_ID));
    final String simOperator = telephonyManager.getSimOperator();
    String mcc = null;
    String mnc = null;
    // The first three characters of the SIM operator code become the MCC and the rest the MNC;
    // with a shorter or null code both stay null.
    if (simOperator != null && simOperator.length() >= 3) {
      mcc = simOperator.substring(0, 3);
      mnc = simOperator.substring(3);
      // Example: operator "12345" gives MCC "123" and MNC "45", and IMSI "123456789012345" becomes
      // "1230456789012345", padding its MNC part to three digits.
      if (simOperator.length() == 5 && imsi.length() > 3) {
        // mnc length is 2, add zero, so that we can always assume
        // that mnc length is 3
        imsi = new StringBuilder(imsi).insert(3, "0").toString();
      }
    }
    this.info = new TelephonyInfo(imei, imsi, telephoneNumber, simSerial, androidId,
        mcc,
        mnc);
  }

  /** {@inheritDoc} */
  @Override
  public String getImsi() {
    return this.info.getImsi();
  }

  /** {@inheritDoc} */
  @Override
  public String getImei() {
    return this.info.getImei();
  }

  /** {@inheritDoc} */
  @Override
  public String getTelephoneNumber() {
    return this.info.getPhoneNumber();
  }

  /** {@inheritDoc} */
  @Override
  public String getSimSerial() {
    return this.info.getSimSerial();
  }

  /** {@inheritDoc} */
  @Override
  public String getMcc() {
    return this.info.getMcc();
  }

  @Override
  public TelephonyInfo getInfo() {
    return this.info;
  }

  /** {@inheritDoc} */
  @Override
  public void sendSMS(final String telephoneNumber, final String message) {
    // No sent or delivery intents are passed, so the outcome of sending is not reported back.
    SmsManager.getDefault().sendTextMessage(telephoneNumber, null, message, null,
        null);
  }

}
