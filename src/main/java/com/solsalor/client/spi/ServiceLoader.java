package com.solsalor.client.spi;

import java.util.Map;
import java.util.Set;

/**
 * Loads services by type and provider name.
 */
@SuppressWarnings("rawtypes")
public interface ServiceLoader {

    /** Maps each service type to the set of its provider names. */
    Map getAllProviders();

    Set getProviders(String serviceType);

    Service load(String serviceType, String provider) throws ServiceLoadingException;

    Set loadAll(String serviceType) throws ServiceLoadingException;
}
