/*
 * Builds an event's parameters from the subclass's own map, adding productType and productVersion
 * where they are set; those two entries override any keys of the same name in the subclass map.
 */
package com.solsalor.client.analytics.event;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * An event whose parameters are its own plus the product type and version, where set.
 */
public abstract class BaseEvent implements Event {

    private String productType;
    private String productVersion;

    @Override
    public abstract String getName();

    abstract Map<String, String> getEventParameters();

    @Override
    public Map<String, String> getParameters() {
        // This is a copy, so the puts below never change the map that getEventParameters returned.
        Map<String, String> parameters = new HashMap<String, String>(getEventParameters());
        if (productType != null) {
            parameters.put("productType", productType);
        }
        if (productVersion != null) {
            parameters.put("productVersion", productVersion);
        }
        return parameters;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    /**
     * Formats dates as yyyy-MM-dd HH:mm:ss in the US locale and the default time zone, using a new
     * formatter for each call so that no SimpleDateFormat is shared between threads.
     */
    String getSimpleDateFormat(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }
}
