/*
 * An analytics event: a name and its string parameters.
 */
package com.solsalor.client.analytics.event;

import java.util.Map;

public interface Event {

    String getName();

    Map<String, String> getParameters();
}
