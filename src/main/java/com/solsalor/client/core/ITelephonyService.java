/*
 * Reads the device's SIM and phone identifiers and sends SMS messages; getInfo gathers them for
 * TelephonyInfoInjector.
 */
package com.solsalor.client.core;

import com.solsalor.shared.core.TelephonyInfo;

public interface ITelephonyService {

    String getImsi();

    String getImei();

    String getTelephoneNumber();

    String getSimSerial();

    String getMcc();

    TelephonyInfo getInfo();

    void sendSMS(String telephoneNumber, String message);
}
