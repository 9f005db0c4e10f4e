/*
 * A module's id, its skin and its named properties.
 */
package com.solsalor.client.sunshine.module;

import com.solsalor.shared.sunshine.ui.Skin;

public interface ClientModuleConfig {

    String getModuleId();

    Skin getSkin();

    Object getProperty(String key);
}
