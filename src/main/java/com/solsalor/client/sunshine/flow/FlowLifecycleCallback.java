/*
 * Notified when a flow started with it comes to its end.
 */
package com.solsalor.client.sunshine.flow;

public interface FlowLifecycleCallback {

    void flowEnded();
}
