/*
 * Translates item ids between the developer's own ids and the ids each SDK uses. It does this
 * through a map from developer item id to a per-SDK map of SDK item ids. The map is loaded lazily:
 * the first lookup runs a GetItemMappingCacheAction for the SDKs reported active. If that fails or
 * leaves nothing loaded, an empty map is used, so later calls skip the request. populateCache
 * replaces the map outright, and lookups that find no mapping hand back the id they were given.
 */
package com.solsalor.sdk.billing.cache;

import android.util.Log;

import com.solsalor.client.flow.IActionExecutorService;
import com.solsalor.sdk.billing.flow.GetItemMappingCacheAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ItemMappingCache implements IItemMappingCache {

    private final IActionExecutorService flowManager;
    private final ISDKAvailabilityCache sdkAvailability;
    /**
     * Keyed by developer item id, then by SDK name; null until the first lookup or populateCache,
     * and never null afterwards.
     */
    private Map<String, Map<String, String>> sdkItems;

    public ItemMappingCache(IActionExecutorService flowManager, ISDKAvailabilityCache sdkAvailability) {
        this.flowManager = flowManager;
        this.sdkAvailability = sdkAvailability;
    }

    @Override
    public synchronized List<String> mapDevItemIds(List<String> devItemIds, String sdkName) {
        populateIfFirstCall();
        List<String> mappedIds;
        // A null or empty request means every item known for this SDK, not an empty result.
        if (devItemIds == null || devItemIds.isEmpty()) {
            mappedIds = allItemsForSdk(sdkName);
        } else {
            mappedIds = new ArrayList<String>(devItemIds.size());
            for (String devItemId : devItemIds) {
                mappedIds.add(mapDevItemId(devItemId, sdkName));
            }
        }
        return mappedIds;
    }

    /**
     * Items without an entry for sdkName are skipped, so the result can be shorter than the
     * mapping.
     */
    private List<String> allItemsForSdk(String sdkName) {
        List<String> allItemIds = new ArrayList<String>();
        for (Map<String, String> map : sdkItems.values()) {
            if (map.containsKey(sdkName)) {
                allItemIds.add(map.get(sdkName));
            }
        }
        return allItemIds;
    }

    @Override
    public synchronized String mapDevItemId(String devItemId, String sdkName) {
        if (devItemId == null) {
            throw new IllegalArgumentException("No developer item id provided!");
        }
        populateIfFirstCall();


        // Example: with {gold={play=p.gold}}, mapping gold for play gives p.gold, while silver, or
        // gold for another SDK, comes back unchanged.
        Map<String, String> idMap = sdkItems.get(devItemId);
        if (idMap != null) {
            String sdkItemId = idMap.get(sdkName); // might be null if there's no mapping between this dev item and the sdkName
            if (sdkItemId != null) {
                devItemId = sdkItemId;
            }
        }

        return devItemId;
    }

    @Override
    public synchronized String mapSdkItemId(String sdkItemId, String sdkName) {
        if (sdkItemId == null) {
            throw new IllegalArgumentException("No provider item id provided!");
        }
        populateIfFirstCall();

        // Reverse lookup by scanning every entry: the first developer id whose value for sdkName
        // equals the given id wins, otherwise the given id is returned.
        for (Map.Entry<String, Map<String, String>> entry : sdkItems.entrySet()) {
            Map<String, String> map = entry.getValue();
            if (map == null) {
                break;
            }
            if (sdkItemId.equals(map.get(sdkName))) {
                sdkItemId = entry.getKey();
                break;
            }
        }
        return sdkItemId;
    }

    private void populateIfFirstCall() {
        if (sdkItems == null) {
            try {
                GetItemMappingCacheAction action = new GetItemMappingCacheAction();
                action.activeSdks = sdkAvailability.getActiveSdks();
                flowManager.execute(action);
            } catch (com.solsalor.shared.Error e) {
                Log.w(getClass().getSimpleName(), "Could not retrieve sdk item mapping!");
            }
        }
        // Also covers an action that ran without error but stored nothing, so the request is not
        // repeated on every call.
        if (sdkItems == null) { // Error occurred
            sdkItems = Collections.emptyMap();
        }
    }

    @Override
    public void populateCache(Map<String, Map<String, String>> sdkItems) {
        if (sdkItems == null) {
            this.sdkItems = Collections.emptyMap();
        } else {
            this.sdkItems = sdkItems;
        }
    }

}
