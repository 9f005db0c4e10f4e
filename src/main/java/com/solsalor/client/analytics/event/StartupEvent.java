package com.solsalor.client.analytics.event;

import com.solsalor.shared.IContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Logged once when the SDK starts; a Google Play services version of -1 means they are absent.
 */
public class StartupEvent extends BaseEvent {

    private final int gmsVersion;

    public StartupEvent(IContext context, int gmsVersion) {
        this.gmsVersion = gmsVersion;
        setProductType(context.getProductType().name());
        setProductVersion(context.getProductVersion().toVersionString());
    }

    @Override
    public String getName() {
        return "startup";
    }

    @Override
    Map<String, String> getEventParameters() {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("gmsVersion", String.valueOf(gmsVersion));
        return parameters;
    }
}
