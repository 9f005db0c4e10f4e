/*
 * Checked exception thrown when a service type, provider or factory cannot be resolved or
 * instantiated.
 */
package com.solsalor.client.spi;

public class ServiceLoadingException extends Exception {

	private static final long serialVersionUID = -5686319436065211243L;

	public ServiceLoadingException(String message) {
		super(message);
	}

	public ServiceLoadingException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
