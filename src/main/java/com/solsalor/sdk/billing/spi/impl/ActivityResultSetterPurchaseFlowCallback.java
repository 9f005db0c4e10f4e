/*
 * Turns purchase-flow outcomes into an Activity result. Each callback sets the result code and
 * data Intent that a subclass supplies for success, cancellation or error. setActivity must be
 * called before any outcome arrives, because the activity field is used without a null check.
 */
package com.solsalor.sdk.billing.spi.impl;

import android.app.Activity;
import android.content.Intent;

import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.spi.PurchaseFlowCallback;

public abstract class ActivityResultSetterPurchaseFlowCallback implements
        PurchaseFlowCallback, ActivityAware {

    /**
     * Supplied through ActivityAware and null until setActivity runs.
     */
    private Activity activity;

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Purchase purchase) {
        activity.setResult(getSuccessResultCode(), getSuccessResultData());
    }

    @Override
    public void onUserCanceled() {
        activity.setResult(getUserCanceledResultCode(),
                getUserCanceledResultData());

    }

    @Override
    public void onError(BillingError reason) {
        // The BillingError reason is not forwarded; only the subclass's error code and data reach
        // the activity.
        activity.setResult(getErrorResultCode(), getErrorResultData());

    }

    public abstract int getSuccessResultCode();

    public abstract Intent getSuccessResultData();

    public abstract int getUserCanceledResultCode();

    public abstract Intent getUserCanceledResultData();

    public abstract int getErrorResultCode();

    public abstract Intent getErrorResultData();
}
