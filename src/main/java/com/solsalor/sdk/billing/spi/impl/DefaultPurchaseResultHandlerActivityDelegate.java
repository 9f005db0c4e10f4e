/*
 * Drives the hosting activity for a store purchase. On creation it records the activity in the
 * current purchase flow context and has the purchase flow delegate launch the store UI with
 * parameters from the launching intent. A returned result with the matching request code is handed
 * to a new background thread. That thread fetches the current callback and turns the result code
 * and the parsed purchase into at most one callback outcome. The lifecycle hooks in between are
 * empty so subclasses can override them.
 */
package com.solsalor.sdk.billing.spi.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import com.solsalor.client.core.DefaultClientContext;
import com.solsalor.sdk.billing.BillingContext;
import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.BillingErrorImpl;
import com.solsalor.sdk.billing.IBillingContext;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.PurchaseState;
import com.solsalor.sdk.billing.spi.BillingServiceProviderException;
import com.solsalor.sdk.billing.spi.PurchaseFlowCallback;
import com.solsalor.sdk.billing.spi.UserCancelledException;

public class DefaultPurchaseResultHandlerActivityDelegate implements PurchaseResultHandlerActivityDelegate {

    /**
     * This field is not final and is set through setActivity, which must run before onCreate
     * because onCreate dereferences it.
     */
    protected Activity activity;
    protected final PurchaseFlowDelegate purchaseFlowDelegate;
    protected final IBillingContext billingContext;

    public DefaultPurchaseResultHandlerActivityDelegate(PurchaseFlowDelegate purchaseFlowDelegate, IBillingContext billingContext) {
        this.purchaseFlowDelegate = purchaseFlowDelegate;
        this.billingContext = billingContext;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate() {
        // If either the client context or the billing context is gone, there is nothing to report
        // a result to, so the activity closes without launching a flow.
        if (!DefaultClientContext.isAlive() || !BillingContext.isAlive()) {
            Log.d(this.getClass().getSimpleName(), "onCreate() with NO SDKContext or Billing Context ... calling finish()");
            this.activity.finish();
            return;
        }

        // The activity is stored in the flow context before the launch, so code that later reads
        // the context can reach it.
        this.billingContext.getPurchaseFlowContextManager().getContext().setActivity(activity);
        Parcelable params = this.activity.getIntent().getParcelableExtra(PurchaseResultHandlerActivity.KEY_PARAMS);
        try {
            this.purchaseFlowDelegate.launchPurchaseFlow(activity, params);
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "Could not start store purchase flow UI", e);
            this.activity.finish();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Results for other request codes are ignored. The matching result is processed off the
        // main thread, so the callbacks run on that background thread.
        if (requestCode == purchaseFlowDelegate.getRequestCode()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    onActivityResultAsync(resultCode, intent);
                    return;
                }
            }).start();
        }
    }

    /**
     * Processes the purchase flow result on a background thread and reports it
     * to the current PurchaseFlowCallback.
     *
     * @param resultCode
     * @param data
     */
    protected void onActivityResultAsync(int resultCode, Intent data) {
        PurchaseFlowCallback callback;
        try {
            // An IllegalStateException here means no flow context is available, and the result is
            // then dropped without calling anything.
            callback = this.billingContext.getPurchaseFlowContextManager().getContext().getCallback();
        } catch (IllegalStateException ex) {
            Log.w(this.getClass().getSimpleName(), "will not call PurchaseFlowCallback due to " + ex.getMessage());
            return;
        }

        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onUserCanceled();
        } else if (resultCode == Activity.RESULT_OK) {
            try {
                Purchase purchase = purchaseFlowDelegate.processPurchaseResult(data);
                // A null purchase from the delegate produces no callback at all.
                if (purchase != null) {
                    if (purchase.getState() == PurchaseState.PENDING) {
                        callback.onPending(purchase);
                    } else {
                        callback.onSuccess(purchase);
                    }
                }
            } catch (UserCancelledException e) {
                // A UserCancelledException raised while parsing is reported as a cancellation
                // rather than as an error.
                callback.onUserCanceled();
            } catch (BillingServiceProviderException bspe) {
                callback.onError(bspe.getBillingError());
            } catch (Exception ex) {
                Log.d(this.getClass().getSimpleName(), "Failed to process purchase!", ex);
                // Any other exception still reaches the callback as a generic ERROR, so the caller
                // learns that the flow ended.
                callback.onError(new BillingErrorImpl(BillingError.ResponseType.ERROR, "Failed to process purchase!"));
            }
        } else {
            // Any result code other than OK or CANCELED counts as a failed flow.
            Log.d(this.getClass().getSimpleName(), "Purchase flow failed. Result code: " + resultCode);
            callback.onError(BillingErrorImpl.error("Purchase flow failed."));
        }
    }

}
