/*
 * Receives an IDeviceInfo through a single acceptDeviceInfo callback.
 */
package com.solsalor.shared.core;

public interface IDeviceInfoAware {

    void acceptDeviceInfo(IDeviceInfo deviceInfo);
}
