package com.solsalor.client.analytics;

/**
 * Thrown when an analytics service provider fails.
 */
public class AnalyticsServiceProviderException extends Exception {

	/**
	 * This is a checked exception. FlexionAnalytics catches it per provider during initialisation.
	 */
	public AnalyticsServiceProviderException(String message) {
		super(message);
	}

}
