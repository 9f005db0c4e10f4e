/*
 * Implements the billing service by handing each request to a BillingServiceProvider. Every public
 * call first checks its arguments on the caller's thread, then wraps its work in a Call and passes
 * it to run, which starts a new thread per request and checks the validator there before the
 * provider is reached. Results and provider errors reach the caller's callback on that thread.
 * launchPurchaseFlow differs: its outcome comes through a PurchaseFlowCallbackAdapter that the
 * provider holds, and the purchase screen is started on the activity's UI thread.
 */
package com.prime31;

import android.app.Activity;
import android.content.Intent;

import com.solsalor.client.analytics.event.IsBillingSupportedEvent;
import com.solsalor.client.core.IClientContext;
import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.BillingErrorImpl;
import com.solsalor.sdk.billing.BillingException;
import com.solsalor.sdk.billing.FlexionBillingCallback;
import com.solsalor.sdk.billing.FlexionBillingService;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.OnConsumeFinishedCallback;
import com.solsalor.sdk.billing.OnPurchaseFinishedCallback;
import com.solsalor.sdk.billing.OnQueryBillingSupportedCallback;
import com.solsalor.sdk.billing.OnQueryGetPurchasesFinishedCallback;
import com.solsalor.sdk.billing.OnQueryItemDetailsFinishedCallback;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.spi.BillingServiceProvider;
import com.solsalor.sdk.billing.spi.BillingServiceProviderException;
import com.solsalor.sdk.billing.spi.PurchaseFlowCallback;

import java.util.HashMap;
import java.util.List;

/**
 * The billing service that Flexion builds. Each call runs through the provider on a thread of its
 * own and answers its callback there; a provider error reaches the callback's onError. Once the
 * FSDK API has expired every call is refused with an error.
 */
public class ab14b52de0e445e7a1905a6ad6051421 implements FlexionBillingService {

    private final IClientContext clientContext;
    private final IBillingServiceReleaser releaser;
    private final f15b8344538f4b299f60240af7d741ed validator;
    private final BillingServiceProvider provider;

    public ab14b52de0e445e7a1905a6ad6051421(IClientContext clientContext, IBillingServiceReleaser releaser,
            f15b8344538f4b299f60240af7d741ed validator, BillingServiceProvider provider) {
        this.clientContext = clientContext;
        this.releaser = releaser;
        this.validator = validator;
        this.provider = provider;
    }

    @Override
    public void isBillingSupported(final ItemType itemType, final OnQueryBillingSupportedCallback callback) throws BillingException {
        // Argument checks throw at once on the caller's thread, before any thread is started, so a
        // null never reaches the callback.
        assertNotNull(itemType, "itemType");
        assertNotNull(callback, "callback");
        run(callback, new Call() {
            @Override
            public void call() throws BillingServiceProviderException {
                // The analytics event is logged with the answer before the callback runs. If the
                // provider throws, neither happens and the callback gets the provider's error
                // instead.
                boolean supported = provider.isBillingSupported(itemType);
                clientContext.getAnalytics().log(new IsBillingSupportedEvent(itemType.toString(), supported));
                if (supported) {
                    callback.onSuccess(itemType);
                } else {
                    // An unsupported type is answered as a billing error through onError, not as
                    // an exception.
                    callback.onError(BillingErrorImpl.billingUnavailable(itemType));
                }
            }
        });
    }

    @Override
    public void getPurchases(final ItemType itemType, final List<String> itemIds, final OnQueryGetPurchasesFinishedCallback callback) throws BillingException {
        assertNotNull(itemType, "itemType");
        assertNotNull(itemIds, "itemIds");
        assertNotNull(callback, "callback");
        run(callback, new Call() {
            @Override
            public void call() throws BillingServiceProviderException {
                // The provider's map is handed over as returned; the callback's onSuccess runs on
                // the request's worker thread.
                callback.onSuccess(itemType, provider.getPurchases(itemType, itemIds));
            }
        });
    }

    @Override
    public void getItemDetails(final ItemType itemType, final List<String> itemIds, final OnQueryItemDetailsFinishedCallback callback) throws BillingException {
        assertNotNull(itemType, "itemType");
        assertNotNull(itemIds, "itemIds");
        assertNotNull(callback, "callback");
        run(callback, new Call() {
            @Override
            public void call() throws BillingServiceProviderException {
                callback.onSuccess(itemType, provider.getItemDetails(itemType, itemIds));
            }
        });
    }

    @Override
    public void consumePurchase(final String purchaseToken, final OnConsumeFinishedCallback callback) {
        assertNotNull(purchaseToken, "purchaseToken");
        assertNotNull(callback, "callback");
        run(callback, new Call() {
            @Override
            public void call() throws BillingServiceProviderException {
                // onSuccess follows only after the provider returns; a provider exception skips it
                // and reaches onError through run.
                provider.consumePurchase(purchaseToken);
                callback.onSuccess();
            }
        });
    }

    /**
     * The provider's purchase screen is started from the given activity; the outcome arrives
     * through the callback once that screen is done.
     */
    @Override
    public void launchPurchaseFlow(final Activity activity, final String itemId, final ItemType itemType, final String developerPayload,
            final OnPurchaseFinishedCallback callback) throws BillingException {
        assertNotNull(activity, "activity");
        assertNotNull(itemId, "itemId");
        assertNotNull(itemType, "itemType");
        assertNotNull(developerPayload, "payload");
        assertNotNull(callback, "callback");
        run(callback, new Call() {
            @Override
            public void call() throws BillingServiceProviderException {
                // An empty extras map is passed each time; the adapter forwards the provider's
                // purchase outcome unchanged to the caller's callback.
                final Intent intent = provider.initiatePurchaseFlow(itemId, itemType, developerPayload,
                        new HashMap<String, Object>(), new PurchaseFlowCallbackAdapter(callback));
                // A null intent starts nothing. startActivity is posted to the activity's UI
                // thread because this code runs on the worker thread.
                if (intent != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    /**
     * Releases the provider; Flexion then builds a new service on the next request.
     */
    @Override
    public void dispose() {
        // The provider is disposed before the holder is told, so the releaser sees an instance
        // whose provider is already released.
        provider.dispose();
        releaser.release(this);
    }

    /**
     * Each request gets one new thread, with no pooling or ordering between requests, so two calls
     * made back to back can answer in either order.
     */
    private void run(final FlexionBillingCallback callback, final Call call) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // When validator.b() returns true, the request is answered with
                // BILLING_UNAVAILABLE and the provider is never called.
                if (validator.b()) {
                    callback.onError(new BillingErrorImpl(BillingError.ResponseType.BILLING_UNAVAILABLE, "The Flexion SDK API has expired"));
                    return;
                }
                try {
                    call.call();
                } catch (BillingServiceProviderException e) {
                    callback.onError(e.getBillingError());
                }
            }
        }).start();
    }

    private static void assertNotNull(Object argument, String name) {
        if (argument == null) {
            // The message uses the given name, so developerPayload is reported as 'payload'.
            throw new IllegalArgumentException("Argument '" + name + "' can not be null");
        }
    }

    private interface Call {
        void call() throws BillingServiceProviderException;
    }

    /**
     * Keeps the provider's purchase callback type apart from the public one; each of the four
     * outcomes is forwarded one to one.
     */
    private static class PurchaseFlowCallbackAdapter implements PurchaseFlowCallback {

        private final OnPurchaseFinishedCallback callback;

        PurchaseFlowCallbackAdapter(OnPurchaseFinishedCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(Purchase purchase) {
            callback.onSuccess(purchase);
        }

        @Override
        public void onPending(Purchase purchase) {
            callback.onPending(purchase);
        }

        @Override
        public void onUserCanceled() {
            callback.onUserCanceled();
        }

        @Override
        public void onError(BillingError error) {
            callback.onError(error);
        }
    }
}
