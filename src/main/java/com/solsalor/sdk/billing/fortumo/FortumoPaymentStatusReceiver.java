package com.solsalor.sdk.billing.fortumo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives Fortumo's payment status broadcast and starts FortumoPaymentStatusService with it.
 */
public class FortumoPaymentStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(intent).setClass(context, FortumoPaymentStatusService.class));
    }
}
