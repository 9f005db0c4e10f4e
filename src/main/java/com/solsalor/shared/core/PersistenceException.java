/*
 * Checked exception that carries a message and an underlying cause.
 */
package com.solsalor.shared.core;

public class PersistenceException extends Exception {
    
    public PersistenceException(final String message, final Throwable cause) {        
        super(message, cause);
    }

}
