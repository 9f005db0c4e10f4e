/*
 * Receives the available provider names, each set grouped under a map key.
 */
package com.solsalor.sdk.billing;

import java.util.Map;
import java.util.Set;

public interface IAvailableServiceProvidersAware {

    void acceptAvailableServiceProviders(Map<String, Set<String>> providersByType);
}
