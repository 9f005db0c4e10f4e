/*
 * Receives an advertising id handed to the implementing object.
 */
package com.solsalor.shared.googleplay;

public interface IAdvertisingIdAware {

    void acceptAdvertisingId(String advertisingId);
}
