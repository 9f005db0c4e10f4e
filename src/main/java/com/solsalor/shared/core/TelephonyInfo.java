/*
 * Immutable holder for seven telephony and device identifier strings. They are set once through
 * the constructor and read back through getters, and toString prints all of them with labels.
 */
package com.solsalor.shared.core;

public class TelephonyInfo {
    
    private final String imei, imsi, phoneNumber, simSerial, androidId,
            mcc, mnc; 

    /**
     * No argument is checked, so any field may be null, and toString then prints the word null for
     * it.
     */
    public TelephonyInfo(final String imei, final String imsi, final String phoneNumber, final String simSerial,
            final String androidId, final String mcc, final String mnc) {
        this.imei = imei;
        this.imsi = imsi;
        this.phoneNumber = phoneNumber;
        this.simSerial = simSerial;
        this.androidId = androidId;
        this.mcc = mcc;
        this.mnc = mnc;        
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSimSerial() {
        return simSerial;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }

    @Override
    public String toString() {
        return "IMEI: " + imei + ", IMSI: " + imsi + ", TELEPHONE_NUMBER: " + phoneNumber + ", SIM_SERIAL: " + simSerial
                + ", ANDROID_ID: " + androidId + ", MCC: " + mcc + ", MNC: " + mnc;
    }

}
