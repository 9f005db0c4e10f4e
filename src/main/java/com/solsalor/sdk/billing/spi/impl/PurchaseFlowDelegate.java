/*
 * Base class for store-specific purchase flows. initiatePurchaseFlow begins a flow context with
 * the billing context's manager, stores the item data in it, publishes an activity delegate
 * through PurchaseFlowReferenceHolder, asks the subclass for parcelable flow parameters and wraps
 * them in an intent for PurchaseResultHandlerActivity. The abstract launchPurchaseFlow,
 * getRequestCode and processPurchaseResult are not called in this class. Both contexts must be
 * injected through the accept methods before a flow starts.
 */
package com.solsalor.sdk.billing.spi.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import com.solsalor.client.core.IClientContext;
import com.solsalor.client.core.IClientContextAware;
import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.BillingErrorImpl;
import com.solsalor.sdk.billing.IBillingContext;
import com.solsalor.sdk.billing.IBillingContextAware;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.spi.BillingServiceProviderException;
import com.solsalor.sdk.billing.spi.PurchaseFlowCallback;

import java.util.Map;

public abstract class PurchaseFlowDelegate<T extends Parcelable> implements IClientContextAware, IBillingContextAware {
	
	protected IClientContext clientContext;
	protected IBillingContext billingContext;

	public Intent initiatePurchaseFlow(String itemId, ItemType itemType, String developerPayload, Map<String, ?> parameters, PurchaseFlowCallback purchaseFlowListener) 
			throws BillingServiceProviderException {				
		// An IllegalStateException from any of these four calls is reported as an
		// ABORT_DURING_PURCHASE_CALL error naming the item and asking the caller to retry.
		try{
			billingContext.getPurchaseFlowContextManager().beginPurchase(purchaseFlowListener);
			billingContext.getPurchaseFlowContextManager().getContext().setItemId(itemId);
			billingContext.getPurchaseFlowContextManager().getContext().setItemType(itemType);
			billingContext.getPurchaseFlowContextManager().getContext().setDeveloperPayload(developerPayload);
		}catch(IllegalStateException ex){
			Log.d(getClass().getSimpleName(), "failed to initiate purchase", ex);
			BillingError responseStatus = new BillingErrorImpl(BillingError.ResponseType.ABORT_DURING_PURCHASE_CALL, "Aborting Purchase for " + itemId + " due to another purchase underway.  Try again!");		
			throw new BillingServiceProviderException(responseStatus);		
		}
		// Kept in a static field because the framework creates the activity through its
		// no-argument constructor, which reads this field; it is set only after the flow has
		// begun, so a failed begin leaves the previous delegate in place.
		PurchaseFlowReferenceHolder.ACTIVE_DELEGATE = getActivityDelegate();
		
		T flowParameters;
		try{
			flowParameters = preparePurchaseFlowParams(itemId, itemType, developerPayload, parameters);
		}catch(BillingServiceProviderException ex){
			// Ends the flow begun above before rethrowing, so a failed parameter build does not
			// leave it open; ACTIVE_DELEGATE is not reset.
			billingContext.getPurchaseFlowContextManager().endPurchase();
			throw ex;
		}	
		
		return createIntent(flowParameters);		
	}

	private Intent createIntent(T flowParameters) {
		Intent intent = new Intent();
		// Explicit intent for the handler activity; the parameters travel as a Parcelable extra
		// under KEY_PARAMS, which is why T must be Parcelable.
		intent.setClass(clientContext.getAppContext(), PurchaseResultHandlerActivity.class);
		intent.putExtra(PurchaseResultHandlerActivity.KEY_PARAMS, flowParameters);
		return intent;
	}
	
	/**
	 * Overridable factory; the default uses this object and billingContext, so the billing context
	 * must already be injected.
	 */
	protected PurchaseResultHandlerActivityDelegate getActivityDelegate(){
		return new LifecycleCheckResultHandlerActivityDelegate(this, billingContext);
	}

	public abstract T preparePurchaseFlowParams(String itemId, ItemType itemType, String developerPayload, Map<String, ?> parameters)
			throws BillingServiceProviderException;

	public abstract void launchPurchaseFlow(Activity activity, T flowParameters) throws Exception;
	
	public abstract int getRequestCode();
	
	public abstract Purchase processPurchaseResult(Intent data) throws BillingServiceProviderException;

	@Override
	public void acceptClientContext(IClientContext clientContext) {
		this.clientContext = clientContext;		
	}
	
	@Override
	public void acceptBillingContext(IBillingContext billingContext) {
		this.billingContext = billingContext;
	}	

}
