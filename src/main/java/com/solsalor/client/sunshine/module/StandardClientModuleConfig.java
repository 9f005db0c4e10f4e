/*
 * Module configuration holding an id, a skin and string properties, with the properties map stored
 * without copying.
 */
package com.solsalor.client.sunshine.module;

import com.solsalor.shared.sunshine.ui.Skin;

import java.util.Map;

public class StandardClientModuleConfig implements ClientModuleConfig {

	private final String moduleId;
	private final Skin skin;
	private final Map<String, String> properties;
	
	public StandardClientModuleConfig(String moduleId, Skin skin, Map<String, String> properties) {
		this.moduleId = moduleId;
		this.skin = skin;
		this.properties = properties;
	}
	
	public String getModuleId() {
		return moduleId;
	}

	public Skin getSkin() {
		return skin;
	}

	/**
	 * Returns null when the map has no entry for the key, and later changes the caller makes to
	 * the passed map are visible here.
	 */
	public Object getProperty(String key) {
		return properties.get(key);
	}

}
