/*
 * Lets an object be handed the client context.
 */
package com.solsalor.client.core;

public interface IClientContextAware {

    void acceptClientContext(IClientContext clientContext);
}
