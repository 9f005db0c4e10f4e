/*
 * Tracks which SDKs the client registered as available and which of them are active. The active
 * set is fetched lazily by a GetSdkAvailabilityCacheAction the first time it is needed, and at
 * least one SDK must be registered first. updateActiveSdks sets the active set directly. All
 * public methods are synchronized, so the fetch runs under the instance lock.
 */
package com.solsalor.sdk.billing.cache;

import android.util.Log;

import com.solsalor.client.core.IClientContext;
import com.solsalor.sdk.billing.flow.GetSdkAvailabilityCacheAction;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SDKAvailabilityCache implements ISDKAvailabilityCache {
    final IClientContext clientContext;
    private final Set<String> availableSdks = new HashSet<String>();
    private Set<String> activeSdks;
    private static final boolean DEFAULT_SDK_AVAILABILITY = true;

    public SDKAvailabilityCache(IClientContext clientContext) {
        this.clientContext = clientContext;
    }

    @Override
    public synchronized void registerAvailableSdk(String sdkName) {
        availableSdks.add(sdkName);
    }

    @Override
    public synchronized void updateActiveSdks(Set<String> activeSdks) {
        this.activeSdks = activeSdks;
    }

    @Override
    public synchronized boolean isSdkActive(String sdkName) {
        // When the fetch fails or leaves the active set unknown, the SDK is treated as active, per
        // DEFAULT_SDK_AVAILABILITY.
        try {
            updateAvailableSdksIfNecessary();

            if (activeSdks != null) {
                return activeSdks.contains(sdkName);
            }
        } catch (Exception ex) {
            Log.w(getClass().getSimpleName(), "Could not get sdk availability!", ex);
        }
        // default behavior (failure)
        return DEFAULT_SDK_AVAILABILITY;
    }

    private void updateAvailableSdksIfNecessary() throws com.solsalor.shared.Error {
        if (activeSdks == null) {
            // Querying with no registered SDKs is refused; callers catch the Error and fall back
            // to their defaults.
            if(availableSdks.isEmpty()) {
                Log.w(getClass().getSimpleName(), "Warning!! No Registered Sdks!");
                throw new com.solsalor.shared.Error(0);
            }
            GetSdkAvailabilityCacheAction action = new GetSdkAvailabilityCacheAction();
            action.availableSdks = availableSdks;
            clientContext.getActionExecutorService().execute(action);
        }
    }

    @Override
    public synchronized Set<String> getActiveSdks() {
        Set<String> activeSdks;
        try {
            updateAvailableSdksIfNecessary();
            activeSdks = this.activeSdks;
        } catch (Exception ex) {
            // Unlike isSdkActive, a failure here yields an empty set, so callers see no SDK as
            // active.
            Log.w(getClass().getSimpleName(), "Could not get sdk availability!", ex);
            // default behavior (failure)
            activeSdks = Collections.emptySet();
        }
        return activeSdks;
    }
}
