/*
 * Produces a Service instance of one provider when asked.
 */
package com.solsalor.client.spi;

public interface ServiceFactory {

    Service create();
}
