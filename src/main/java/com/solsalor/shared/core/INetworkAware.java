package com.solsalor.shared.core;

/**
 * Knows the device's network state. The state's ordinal and name travel on the wire, so their
 * order and names stay fixed.
 */
public interface INetworkAware {

    enum NetworkState {
        OFF, WIFI, MOBILE, OTHER
    }

    NetworkState getNetworkState();

    void setNetworkState(NetworkState networkState);
}
