package com.solsalor.sdk.billing.cache;

import java.util.List;
import java.util.Map;

/**
 * Developer item ids and each SDK's own ids for them.
 */
public interface IItemMappingCache {

    List<String> mapDevItemIds(List<String> devItemIds, String sdkName);

    String mapDevItemId(String devItemId, String sdkName);

    String mapSdkItemId(String sdkItemId, String sdkName);

    /**
     * Keyed by developer item id; each value maps an SDK name to that SDK's item id.
     */
    void populateCache(Map<String, Map<String, String>> sdkItems);
}
