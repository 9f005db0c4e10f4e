/*
 * A checked exception for when Google Play services cannot be used.
 */
package com.solsalor.client.gms;

public class GooglePlayServicesNotAvailableException extends Exception {

    private static final long serialVersionUID = 1L;
}
