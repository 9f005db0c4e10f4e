package com.solsalor.sdk.billing.fortumo;

import android.content.Intent;

import com.solsalor.client.core.IClientContext;
import com.solsalor.sdk.billing.BillingErrorImpl;
import com.solsalor.sdk.billing.IBillingContext;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.PurchaseState;
import com.solsalor.sdk.billing.domain.SDKPurchase;
import com.solsalor.sdk.billing.flow.digitalwallet.server.DeliverPurchaseResultAction;
import com.solsalor.sdk.billing.spi.BillingServiceProviderException;

import java.util.Date;

import mp.MpUtils;
import mp.PaymentResponse;

/**
 * Hands Fortumo's payment results and status changes to the platform, which confirms the purchase.
 * The purchase ticket id comes back from Fortumo as the product name.
 */
class FortumoPaymentHandler {

    static final Object lock = new Object();

    final IClientContext clientContext;
    private final IBillingContext billingContext;

    FortumoPaymentHandler(IClientContext clientContext, IBillingContext billingContext) {
        this.clientContext = clientContext;
        this.billingContext = billingContext;
    }

    /**
     * Called off the main thread with the payment activity's result. A purchase that the platform
     * has not confirmed yet comes back as PENDING.
     */
    Purchase handlePurchaseResult(Intent data, String developerPayload, ItemType itemType) throws BillingServiceProviderException {
        PaymentResponse response = new PaymentResponse(data);
        if (response.getBillingStatus() == MpUtils.MESSAGE_STATUS_FAILED) {
            throw new BillingServiceProviderException(BillingErrorImpl.error("Fortumo payment failed."));
        }
        int ticketId = getTicketId(response);
        createDelivery(response, ticketId).run();

        String itemId = billingContext.getPurchaseFlowContextManager().getContext().getItemId();
        Purchase purchase = billingContext.getCache().getPurchaseForTicketFromServer(itemId, itemType, ticketId);
        if (purchase == null) {
            purchase = new SDKPurchase(itemType, String.valueOf(response.getMessageId()), itemId, new Date(),
                    PurchaseState.PENDING, developerPayload, null, "fortumo");
        }
        return purchase;
    }

    /**
     * Called on the main thread with Fortumo's status broadcast; the delivery runs on its own thread and
     * then lets the cache fetch the confirmed purchases.
     */
    void handleStatusIntent(Intent intent, ItemType itemType) throws BillingServiceProviderException {
        PaymentResponse response = new PaymentResponse(intent);
        final Runnable delivery = createDelivery(response, getTicketId(response));
        new Thread(new Runnable() {
            @Override
            public void run() {
                delivery.run();
                billingContext.getCache().invalidate();
            }
        }).start();
    }

    private static int getTicketId(PaymentResponse response) throws BillingServiceProviderException {
        try {
            return Integer.parseInt(response.getProductName());
        } catch (NumberFormatException e) {
            throw new BillingServiceProviderException(BillingErrorImpl.error("No purchase ticket in Fortumo's response: " + response.getProductName()));
        }
    }

    private DeliverPurchaseResultRunnable createDelivery(PaymentResponse response, int ticketId) {
        DeliverPurchaseResultAction action = new DeliverPurchaseResultAction();
        action.sdk = "fortumo";
        action.purchaseTicketId = ticketId;
        action.properties.put("messageId", String.valueOf(response.getMessageId()));
        action.properties.put("billingStatus", String.valueOf(response.getBillingStatus()));
        return new DeliverPurchaseResultRunnable(this, action, String.valueOf(response.getBillingStatus()));
    }
}
