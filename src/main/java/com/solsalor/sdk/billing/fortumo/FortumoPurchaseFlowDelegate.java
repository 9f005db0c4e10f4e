package com.solsalor.sdk.billing.fortumo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import com.solsalor.sdk.billing.CompleteItem;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.spi.BillingServiceProviderException;
import com.solsalor.sdk.billing.spi.impl.CachedPurchaseFlowDelegate;
import com.solsalor.util.PriceStripper;

import java.util.Map;

import mp.MpUtils;
import mp.PaymentRequest;

/**
 * Fortumo purchase flow: builds the params, starts the payment activity and turns its result into
 * a Purchase.
 */
class FortumoPurchaseFlowDelegate extends CachedPurchaseFlowDelegate {
    
    /**
     * Results for this flow must come back with this same request code.
     */
    private static final int REQUEST_CODE = 234567;
    private final FortumoPaymentHandler handler;
    private ItemType itemType;
    private String developerPayload;
    
    /**
     * @param fortumoPaymentHandler {@link FortumoPaymentHandler} instance 
     */
    FortumoPurchaseFlowDelegate(FortumoPaymentHandler fortumoPaymentHandler) {
        this.handler = fortumoPaymentHandler;
    }
    
    /** {@inheritDoc} */
    @Override
    protected Parcelable generateParam(int purchaseTicketId, CompleteItem completeItem) {
        return createPurchaseParams(purchaseTicketId, completeItem);
    }
    
    protected FortumoPurchaseParams createPurchaseParams(int purchaseTicketId, CompleteItem completeItem) {
        return new FortumoPurchaseParams(purchaseTicketId, completeItem);
    }

    /** {@inheritDoc} */
    @Override
    public Parcelable preparePurchaseFlowParams(String itemId, ItemType itemType, String developerPayload, Map options) throws BillingServiceProviderException {
        return preparePurchaseParams(itemId, itemType, developerPayload, options);
    }
    
    /**
     * Method for constructing {@link FortumoPurchaseParams}.
     * 
     * @param itemId injected {@link CompleteItem} id
     * @param itemType injected {@link ItemType}
     * @param developerPayload injected developer payload
     * @param options injected options
     * @return {@link FortumoPurchaseParams}
     * @throws BillingServiceProviderException when the parameters cannot be prepared
     */
    public FortumoPurchaseParams preparePurchaseParams(String itemId, ItemType itemType,
            String developerPayload, Map options)
                    throws BillingServiceProviderException {
        // Kept for processPurchaseResult; a later prepare call overwrites them, so one instance
        // follows one flow at a time.
        this.itemType = itemType;
        this.developerPayload = developerPayload;

        // The cast requires the base class to return the object built by generateParam.
        return (FortumoPurchaseParams)super.preparePurchaseFlowParams(itemId, itemType, developerPayload, options);
    }
    
    /** {@inheritDoc} */
    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

    /** {@inheritDoc} */
    @Override
    public void launchPurchaseFlow(Activity activity, Parcelable params) {
        launchPayment(activity, (FortumoPurchaseParams) params);
    }
    
    /**
     * Initiates Fortumo payment flow.
     * 
     * @param activity the {@linkplain Activity} on which the result listener will be called
     * @param params the payment parameters
     */
    public void launchPayment(Activity activity, FortumoPurchaseParams params) {

        PaymentRequest.PaymentRequestBuilder builder = new PaymentRequest.PaymentRequestBuilder();
        builder.setService(params.getServiceId(), params.getServiceSecret());
        builder.setDisplayString(params.getTitle());
        // toString masks the secret and service id before they reach the log.
        Log.d(getClass().getSimpleName(), "FortumoPurchaseParams: " + params);
        // The purchase ticket id travels as the product name, as a decimal string.
        builder.setProductName(String.valueOf(params.getPurchaseTicketId()));
        builder.setType(0);
        // PriceStripper reduces the price string to an amount; the currency is set separately.
        builder.setPriceAmount(PriceStripper.getPriceFromString(params.getPrice()));
        builder.setPriceCurrency(params.getCurrency());
        startPaymentRequest(activity, builder.build());
    }
    
    /**
     * Method for starting purchase with Fortumo payment (billing) flow.
     */
    private void startPaymentRequest(Activity activity, PaymentRequest paymentRequest) {
        // The payment broadcast receiver must be enabled before the payment starts. Its permission
        // is derived from the package, e.g. "my.game.PAYMENT_BROADCAST_PERMISSION".
        ensurePaymentBroadcastEnabled(activity.getApplicationContext());
        
        Intent intent = paymentRequest.toIntent(activity);
        // The result arrives in the activity's onActivityResult with REQUEST_CODE.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
    
    /**
     * Helper method, which will enable PAYMENT_BROADCAST receiver, if it is
     * still disabled.
     */
    private void ensurePaymentBroadcastEnabled(Context context) {
        if (!MpUtils.isPaymentBroadcastEnabled(context)) {
            MpUtils.enablePaymentBroadcast(context, context.getPackageName() + ".PAYMENT_BROADCAST_PERMISSION");
        }
    }

    /** {@inheritDoc} */
    @Override
    public Purchase processPurchaseResult(Intent data) throws BillingServiceProviderException {
        // Uses the developer payload and item type from the last preparePurchaseParams call; both
        // are null if it never ran.
        return handler.handlePurchaseResult(data, this.developerPayload, this.itemType);
    }
}
