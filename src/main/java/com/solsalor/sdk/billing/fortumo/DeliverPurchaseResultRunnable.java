/*
 * Runnable that sends a prepared purchase-result action to the server through the client context's
 * action executor, logging rather than propagating framework errors.
 */
package com.solsalor.sdk.billing.fortumo;

import android.util.Log;

import com.solsalor.sdk.billing.flow.digitalwallet.server.DeliverPurchaseResultAction;

class DeliverPurchaseResultRunnable implements Runnable {
    final FortumoPaymentHandler handler;
    final DeliverPurchaseResultAction action;
    final String status;

    DeliverPurchaseResultRunnable(FortumoPaymentHandler handler, DeliverPurchaseResultAction action, String status) {
        this.handler = handler;
        this.action = action;
        this.status = status;
    }

    @Override
    public void run() {
        try {
            // Holding the shared static lock keeps this send from overlapping any other block
            // synchronized on the same FortumoPaymentHandler.lock.
            synchronized (FortumoPaymentHandler.lock) {
                // deliver purchase result to server
                handler.clientContext.getActionExecutorService().execute(this.action);
            }
        } catch (com.solsalor.shared.Error e) {
            // The failure is only logged at debug level and not rethrown; status appears only in
            // this message.
            Log.d(this.getClass().getSimpleName(), "Failed to send purchase status{" + status + "} to server", e);
        }
    }
}
