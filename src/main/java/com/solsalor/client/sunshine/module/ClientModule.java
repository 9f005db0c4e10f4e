/*
 * A module: its id, its flow and its configuration.
 */
package com.solsalor.client.sunshine.module;

import com.solsalor.client.sunshine.flow.Flow;

public interface ClientModule {

    String getId();

    Flow getFlow();

    ClientModuleConfig getConfig();
}
