/*
 * Wraps a billing provider so that every operation first makes sure an identify action has run
 * successfully through the action executor. The first call on any method runs the action, and once
 * it succeeds a volatile flag skips it on later calls. The wrapped provider is reached only after
 * identification has succeeded. A failed run is logged and turned into a mapped
 * client-server-interaction error, and the wrapped provider is not called.
 */
package com.solsalor.sdk.billing.spi.impl;

import android.content.Intent;
import android.util.Log;

import com.solsalor.client.flow.IActionExecutorService;
import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.BillingErrorImpl;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.spi.BillingServiceProvider;
import com.solsalor.sdk.billing.spi.BillingServiceProviderException;
import com.solsalor.sdk.billing.spi.PurchaseFlowCallback;
import com.solsalor.shared.Error;
import com.solsalor.shared.flow.server.BaseIdentifyAction;

import java.util.List;
import java.util.Map;

public class BillingInitDecorator extends
        DefaultBillingServiceDecorator<BillingServiceProvider> {

    private final IActionExecutorService clientFlowManager;
    /**
     * Volatile so that a success on one thread is seen by the others. There is no lock, so two
     * threads that both read false may each run the identify action.
     */
    private volatile boolean isIdentified = false;
    private final BaseIdentifyAction identifyAction;

    public BillingInitDecorator(BillingServiceProvider decorated,
            IActionExecutorService clientFlowManager,
            BaseIdentifyAction identifyAction

    ) {
        super(decorated);
        this.clientFlowManager = clientFlowManager;
        this.identifyAction = identifyAction;

    }

    @Override
    public boolean isBillingSupported(ItemType itemType) throws BillingServiceProviderException {
        verifyAndPerformInitialisationIfNeeded();
        return decorated.isBillingSupported(itemType);
    }

    @Override
    public Map<String, Purchase> getPurchases(ItemType itemType, List<String> itemIds)
            throws BillingServiceProviderException {
        verifyAndPerformInitialisationIfNeeded();
        return decorated.getPurchases(itemType, itemIds);
    }

    @Override
    public Map<String, Item> getItemDetails(ItemType itemType, List<String> itemIds)
            throws BillingServiceProviderException {
        verifyAndPerformInitialisationIfNeeded();
        return decorated.getItemDetails(itemType, itemIds);
    }

    @Override
    public void consumePurchase(String purchaseToken) throws BillingServiceProviderException {
        verifyAndPerformInitialisationIfNeeded();
        decorated.consumePurchase(purchaseToken);
    }

    @Override
    public Intent initiatePurchaseFlow(String developerItemId, ItemType itemType,
            String developerPayload, Map<String, ?> params, PurchaseFlowCallback callback)
            throws BillingServiceProviderException {
        verifyAndPerformInitialisationIfNeeded();
        return decorated.initiatePurchaseFlow(developerItemId, itemType, developerPayload, params,
                callback);
    }

    /**
     * Every public method calls this before delegating, so no operation reaches the wrapped
     * provider while the flag is false.
     */
    private void verifyAndPerformInitialisationIfNeeded() throws BillingServiceProviderException {
        if (!isIdentified) {
            // A new mapper is created on each attempt and is used only if the identify action
            // throws.
            FlexionErrorMapper flexionErrorMapper = new FlexionErrorMapper();
            doInit(flexionErrorMapper);
            if (!isIdentified) {
                BillingErrorImpl billingError = new BillingErrorImpl(
                        BillingError.ResponseType.BILLING_UNAVAILABLE);
                throw new BillingServiceProviderException(billingError);
            }
        }
    }

    private void doInit(FlexionErrorMapper flexionErrorMapper) throws BillingServiceProviderException {

        try {
            // Any exception from execute, checked or unchecked, is caught. The thrown error
            // carries only a fixed client-server code, and the original cause is only logged.
            clientFlowManager.execute(identifyAction);
            // The flag is set only after execute returns normally, so a failed attempt is retried
            // on the next call.
            isIdentified = true;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "failed to do initialise billing", e);
            throw flexionErrorMapper
                    .mapError(new Error(Error.CODE_CLIENT_SERVER_INTERACTION_FAILED));
        }

    }

}
