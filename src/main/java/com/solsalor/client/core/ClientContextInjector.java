/*
 * Dependency injector that hands the shared client context to objects implementing
 * IClientContextAware and leaves every other object untouched.
 */
package com.solsalor.client.core;

import com.solsalor.shared.DependencyInjector;

/**
 * Injector that injects an IClientContext to any object that implements
 * IClientContextAware.
 */
public class ClientContextInjector implements DependencyInjector {

    private final IClientContext clientContext;

    public ClientContextInjector(final IClientContext clientContext) {
        this.clientContext = clientContext;
    }

    @Override
    public void accept(final Object o) {
        // instanceof is false for null, so a null object is skipped.
        if (o instanceof IClientContextAware) {
            ((IClientContextAware) o).acceptClientContext(clientContext);
        }
    }
}
