/*
 * Hands one shared IDeviceInfo to each object passed to accept that implements IDeviceInfoAware,
 * and ignores every other object.
 */
package com.solsalor.shared.core;

import com.solsalor.shared.DependencyInjector;

public class DeviceInfoInjector implements DependencyInjector {

    private final IDeviceInfo deviceInfo;

    public DeviceInfoInjector(IDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void accept(Object object) {        
        if (object instanceof IDeviceInfoAware) {
            ((IDeviceInfoAware)object).acceptDeviceInfo(deviceInfo);
        }
    }
    
}
