/*
 * Part of the platform server STAND-IN: its answers to the payment providers' actions (paypal's
 * DigitalWalletPreparePurchaseFlowAction, and DeliverPurchaseResultAction of paypal and fortumo),
 * kept in the billing backend's catalogue, tickets and record of purchases. A wallet payment is the
 * platform's own and stays unpaid unless a test marks it paid (BillingBackend.markPaid); a Fortumo
 * payment is paid once Fortumo's stand-in reports its message billed, which only a test's call does.
 */
package com.solsalor.stub;

import com.solsalor.sdk.billing.flow.GetInAppItemPurchaseTicketAction;
import com.solsalor.sdk.billing.flow.GetPurchaseFromTicketAction;
import com.solsalor.sdk.billing.flow.InitiatePurchaseSuccessAction;
import com.solsalor.sdk.billing.flow.digitalwallet.client.DigitalWalletPreparePurchaseFlowSuccessAction;
import com.solsalor.sdk.billing.flow.digitalwallet.server.DeliverPurchaseResultAction;
import com.solsalor.sdk.billing.flow.digitalwallet.server.DigitalWalletPreparePurchaseFlowAction;
import com.solsalor.shared.IAction;
import com.solsalor.shared.IId;

import java.util.Collections;
import java.util.List;

import mp.MpUtils;

public class ProvidersBackend {

    private final BillingBackend billing;

    public ProvidersBackend(BillingBackend billing) {
        this.billing = billing;
    }

    public ProvidersBackend register(final PlatformServer server) {
        server.on(IId.ACTION_DIGITAL_WALLET_PREPARE_PURCHASE_FLOW,
                action -> prepare((DigitalWalletPreparePurchaseFlowAction) action, server.getUrl()));
        server.on(IId.ACTION_SDK_DELIVER_PURCHASE_RESULT, action -> deliver((DeliverPurchaseResultAction) action));
        return this;
    }

    /** A ticket for the item, and the wallet's payment page for it with the address it returns to. */
    private List<IAction> prepare(DigitalWalletPreparePurchaseFlowAction request, String url) {
        GetInAppItemPurchaseTicketAction ticket = new GetInAppItemPurchaseTicketAction();
        ticket.consumerId = request.consumerId;
        ticket.internalItemId = request.internalItemId;
        ticket.developerPayload = request.developerPayload;
        List<IAction> answer = billing.ticket(ticket);
        if (!(answer.get(0) instanceof InitiatePurchaseSuccessAction)) {
            return answer;
        }
        int ticketId = ((InitiatePurchaseSuccessAction) answer.get(0)).purchaseTicketId;
        DigitalWalletPreparePurchaseFlowSuccessAction success = new DigitalWalletPreparePurchaseFlowSuccessAction(ticketId);
        success.purchaseFlowProperties.put("approvalUrl", url + "wallet/pay?ticket=" + ticketId);
        success.purchaseFlowProperties.put("returnUrl", url + "wallet/return");
        return Collections.<IAction>singletonList(success);
    }

    /** The provider's result for the ticket: its purchase, PURCHASED once paid, else PENDING. */
    private List<IAction> deliver(DeliverPurchaseResultAction request) {
        if ("fortumo".equals(request.sdk)
                && MpUtils.getBillingStatus(Long.parseLong(request.properties.get("messageId"))) == MpUtils.MESSAGE_STATUS_BILLED) {
            billing.ticketPaid(request.purchaseTicketId);
        }
        GetPurchaseFromTicketAction report = new GetPurchaseFromTicketAction();
        report.inAppItemTicketId = request.purchaseTicketId;
        return billing.purchaseFromTicket(report);
    }
}
