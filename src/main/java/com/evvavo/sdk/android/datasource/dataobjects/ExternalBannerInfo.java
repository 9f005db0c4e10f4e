package com.evvavo.sdk.android.datasource.dataobjects;

import java.util.HashMap;
import java.util.Map;

/**
 * An ad network's settings, read by key by its banner controller (for example "adunitid").
 */
public class ExternalBannerInfo {
    private final Map<String, Object> networkSettings = new HashMap<String, Object>();

    public Map<String, Object> getNetworkSettings() {
        return networkSettings;
    }
}
