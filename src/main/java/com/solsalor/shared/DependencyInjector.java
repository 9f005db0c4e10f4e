package com.solsalor.shared;

/**
 * Hands a dependency to every object that declares it is aware of it.
 */
public interface DependencyInjector {

    void accept(Object object);
}
