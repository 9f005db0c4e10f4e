package com.solsalor.sdk.billing.cache;

import java.util.Set;

/**
 * Which of the registered billing SDKs the platform has active.
 */
public interface ISDKAvailabilityCache {

    void registerAvailableSdk(String sdkName);

    void updateActiveSdks(Set<String> activeSdks);

    boolean isSdkActive(String sdkName);

    Set<String> getActiveSdks();
}
