package com.solsalor.shared.core;

/**
 * What the client knows of the device it runs on.
 */
public interface IDeviceInfo {

    String getDeviceName();

    String getModelName();

    String getProductName();

    String getBrandName();

    String getOsVersion();

    int getSdkVersion();

    String getLocaleLanguageCode();

    String getDeviceSerialNumber();

    INetworkAware.NetworkState getNetworkState();

    String getUniqueDeviceId();
}
