/*
 * Drives a digital-wallet payment in three steps. It builds the server action that prepares the
 * purchase, copies the flow's plugin parameters into the extras that start PayPalActivity, and,
 * once that activity returns, forwards the query parameters of its result URI to the server. It
 * then asks the cache for the purchase recorded under the ticket. Both later steps read the ticket
 * and item from the shared purchase flow context of the current flow.
 */
package com.solsalor.sdk.billing.paypal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.solsalor.sdk.billing.CompleteItem;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.PurchaseState;
import com.solsalor.sdk.billing.domain.SDKPurchase;
import com.solsalor.sdk.billing.flow.digitalwallet.server.DeliverPurchaseResultAction;
import com.solsalor.sdk.billing.flow.digitalwallet.server.DigitalWalletPreparePurchaseFlowAction;
import com.solsalor.sdk.billing.spi.BillingServiceProviderException;
import com.solsalor.sdk.billing.spi.PurchaseFlowContext;
import com.solsalor.sdk.billing.spi.impl.CachedPurchaseFlowDelegate;
import com.solsalor.shared.Error;
import com.solsalor.shared.IAction;
import com.solsalor.util.StringUtil;

import java.util.Date;
import java.util.Map;

/**
 * Digital-wallet purchase flow: the platform prepares the payment and names its page, the user pays
 * there in PayPalActivity, and the platform then confirms the purchase for the ticket.
 */
public class PayPalPurchaseFlowDelegate extends CachedPurchaseFlowDelegate<Bundle> {

    /**
     * Passed to startActivityForResult and reported by getRequestCode, so the activity's result
     * can be matched to this flow.
     */
    private static final int REQUEST_CODE = 234568;
    /**
     * Sent as the sdk field of both server actions; it is the same string
     * PayPalServiceProvider.getProvider returns.
     */
    private static final String SDK = "paypal";

    @Override
    protected IAction getActionToFetchPurchaseTicket(int internalItemId, int subscriptionChoiseId, String developerPayload) {
        // The answer puts the ticket id and the flow's properties into the purchase flow context.
        DigitalWalletPreparePurchaseFlowAction action = new DigitalWalletPreparePurchaseFlowAction();
        action.sdk = SDK;
        action.internalItemId = internalItemId;
        // A null payload goes to the server as an empty string.
        action.developerPayload = StringUtil.coerceToEmptyIfNull(developerPayload);
        return action;
    }

    @Override
    protected Bundle generateParam(int purchaseTicketId, CompleteItem completeItem) {
        // Every plugin parameter becomes a string extra through String.valueOf; for example an
        // Integer 5 becomes "5", and a null value becomes the text "null".
        Bundle params = new Bundle();
        for (Map.Entry<String, Object> property : billingContext.getPurchaseFlowContextManager().getContext().getPluginParameters().entrySet()) {
            params.putString(property.getKey(), String.valueOf(property.getValue()));
        }
        return params;
    }

    @Override
    public void launchPurchaseFlow(Activity activity, Bundle params) {
        activity.startActivityForResult(new Intent(activity, PayPalActivity.class).putExtras(params), REQUEST_CODE);
    }

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

    /**
     * The wallet page's return address carries the payment's parameters for the platform. A purchase
     * that the platform has not confirmed yet comes back as PENDING.
     */
    @Override
    public Purchase processPurchaseResult(Intent data) throws BillingServiceProviderException {
        // getContext throws IllegalStateException if no purchase flow has ever begun.
        PurchaseFlowContext context = billingContext.getPurchaseFlowContextManager().getContext();
        DeliverPurchaseResultAction action = new DeliverPurchaseResultAction();
        action.sdk = SDK;
        action.purchaseTicketId = context.getPurchaseTicketId();
        Uri returned = data.getData();
        // Each query parameter of the returned URI is copied; for a repeated name
        // getQueryParameter gives only the first value, so "?t=A&t=B" sends t=A.
        for (String name : returned.getQueryParameterNames()) {
            action.properties.put(name, returned.getQueryParameter(name));
        }
        try {
            clientContext.getActionExecutorService().execute(action);
        } catch (Error e) {
            throw billingContext.getErrorMapper().mapError(e);
        }
        Purchase purchase = billingContext.getCache().getPurchaseForTicketFromServer(context.getItemId(), context.getItemType(), action.purchaseTicketId);
        // With no purchase recorded for the ticket yet, a PENDING purchase for the context's item
        // is built locally, dated now.
        if (purchase == null) {
            purchase = new SDKPurchase(context.getItemType(), null, context.getItemId(), new Date(), PurchaseState.PENDING,
                    context.getDeveloperPayload(), null, SDK);
        }
        return purchase;
    }
}
