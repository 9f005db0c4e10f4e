/*
 * Each accept call reads the registry's context at that moment and gives it to IAction objects;
 * other objects are left untouched.
 */
package com.solsalor.shared;

/**
 * Hands the registry's current context to actions.
 */
public class ContextInjector implements DependencyInjector {

    private final IRegistry registry;

    public ContextInjector(IRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void accept(Object object) {
        if (object instanceof IAction) {
            ((IAction) object).acceptContext(registry.getContext());
        }
    }
}
