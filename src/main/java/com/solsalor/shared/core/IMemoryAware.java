/*
 * Receives the IMemory instance through a single acceptMemory callback.
 */
package com.solsalor.shared.core;

public interface IMemoryAware {

    void acceptMemory(IMemory memory);
}
