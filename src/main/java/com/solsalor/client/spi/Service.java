package com.solsalor.client.spi;

/**
 * A service of some provider, loaded by a ServiceLoader.
 */
public interface Service {

    String getProvider();
}
