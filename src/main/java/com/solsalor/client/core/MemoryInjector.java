package com.solsalor.client.core;

import com.solsalor.shared.DependencyInjector;
import com.solsalor.shared.core.IMemoryAware;

/**
 * Hands the client context's memory to IMemoryAware objects. The memory is fetched at injection
 * time, since this injector is built while the registry that memory needs is being built.
 */
public class MemoryInjector implements DependencyInjector {

    private final IClientContext clientContext;

    public MemoryInjector(IClientContext clientContext) {
        this.clientContext = clientContext;
    }

    @Override
    public void accept(Object object) {
        if (object instanceof IMemoryAware) {
            ((IMemoryAware) object).acceptMemory(clientContext.getMemory());
        }
    }
}
