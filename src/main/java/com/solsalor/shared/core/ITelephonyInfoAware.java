/*
 * Receives a TelephonyInfo through a single acceptTelephonyInfo callback.
 */
package com.solsalor.shared.core;

public interface ITelephonyInfoAware {

    void acceptTelephonyInfo(TelephonyInfo telephonyInfo);
}
