/*
 * Started Android service that hands each incoming payment-status intent to a fresh
 * FortumoPaymentHandler as an in-app item, provided both client and billing contexts are alive.
 */
package com.solsalor.sdk.billing.fortumo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.solsalor.client.core.DefaultClientContext;
import com.solsalor.sdk.billing.BillingContext;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.spi.BillingServiceProviderException;

public class FortumoPaymentStatusService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through start
        // commands.
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, 
                              final int startId) {
        int retValue = START_NOT_STICKY;
    
        if (DefaultClientContext.isAlive() && BillingContext.isAlive()) {
            try {
                new FortumoPaymentHandler(DefaultClientContext.getInstance(), BillingContext.getInstance()).handleStatusIntent(intent, ItemType.IN_APP);
            } catch (BillingServiceProviderException e) {
                Log.w(this.getClass().getSimpleName(), "Status update failed: " + e.getBillingError());
            }
    
            // This runs even after a caught BillingServiceProviderException, so any intent handled
            // with live contexts asks Android to redeliver it if the process dies; without live
            // contexts the result stays START_NOT_STICKY.
            retValue = START_REDELIVER_INTENT;
        }
        return retValue;
    }

}
