package com.solsalor.util;

/**
 * This class represents the logging tags (i.e. the typical first argument of log statements) used throughout the SDK.
 */
public enum LogTag {

	SDK("FlexionSDK-"), // main SDK tag
	
	MEDIATOR("FlexionMED-"), // mediation related actions
	ANALYTICS("FlexionAN-"), // analytics related actions
	ADS("FlexionADS-"), // ad related actions
	
	COMMON("FlexionCOM-"), // actions shared across modules
	
	FLOW("FlexionFLOW-"); // flow related actions
	
	private final String tag;
	
	private LogTag(String tag) {
		this.tag = tag;
	}
	
	/**
	 * The prefix followed by the simple class name; SDK with StreamUtil gives
	 * "FlexionSDK-StreamUtil".
	 */
	public String getTag(Class<?> clazz) {
		return tag + clazz.getSimpleName();
	}
	
	public String getTag(Object object) {
		// Uses the runtime class, so a subclass shows its own name, and an anonymous class adds an
		// empty name.
		return tag + object.getClass().getSimpleName();
	}
	
	@Override
	public String toString() {
		// Only the prefix, with no class name.
		return tag;
	}
}
