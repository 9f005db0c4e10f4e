/*
 * Holds named values in a mutable map shared by every caller of the same Session instance, with
 * reset emptying it.
 */
package com.solsalor.client.sunshine;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Session {

	private Map<String,Object> sessionState = new HashMap<String, Object>();

	public void setAttribute(String key, Object value) {
		sessionState.put(key, value);
	}
	
	public Object getAttribute(String key) {
		return sessionState.get(key);
	}
	
	/**
	 * Copies the keys into a new fixed-size list, so later setAttribute or reset calls leave an
	 * already returned list unchanged.
	 */
	public List<String> keySet() {
		return Arrays.asList(sessionState.keySet().toArray(new String[sessionState.keySet().size()]));
	}

	public void reset() {
		sessionState.clear();
	}
	
}
