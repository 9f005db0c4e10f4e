package com.solsalor.sdk.billing.spi.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the entries whose keys were asked for.
 */
public class DataFilterService {

    /**
     * A copy of the entries of all whose key is in ids; null ids keep every entry.
     */
    public <T> Map<String, T> filter(Map<String, T> all, Set<String> ids) {
        Map<String, T> filtered = new HashMap<String, T>(all);
        if (ids != null) {
            filtered.keySet().retainAll(ids);
        }
        return filtered;
    }
}
