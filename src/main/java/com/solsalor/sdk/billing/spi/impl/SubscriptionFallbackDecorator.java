/*
 * Wraps another BillingServiceProvider so that subscription queries answer with a default instead
 * of failing when billing is unavailable. isBillingSupported, getItemDetails and getPurchases each
 * call the decorated provider and catch BillingServiceProviderException. They then ask rethrow
 * whether to propagate it; if not, they log it and return true or an empty map. consumePurchase
 * and initiatePurchaseFlow pass straight through. The decorated provider and the client context
 * whose memory holds the fallback flag come from DefaultBillingServiceDecorator.
 */
package com.solsalor.sdk.billing.spi.impl;

import android.content.Intent;
import android.util.Log;

import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.spi.BillingServiceProvider;
import com.solsalor.sdk.billing.spi.BillingServiceProviderException;
import com.solsalor.sdk.billing.spi.PurchaseFlowCallback;
import com.solsalor.shared.IId;
import com.solsalor.shared.core.type.BooleanValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SUBS calls do not throw billing-unavailable errors while the subscription fallback is enabled.
 */
public final class SubscriptionFallbackDecorator extends DefaultBillingServiceDecorator<BillingServiceProvider> {
	
	public SubscriptionFallbackDecorator(BillingServiceProvider decorated) {
		super(decorated);
	}

	@Override
	public boolean isBillingSupported(ItemType itemType) throws BillingServiceProviderException {
		// Starts as true so that a swallowed failure reports billing as supported.
		boolean result = true;
		
		try{
			result = decorated.isBillingSupported(itemType);
		}catch(BillingServiceProviderException e){
			BillingError billingError = e.getBillingError();
			if(rethrow(itemType, billingError)){
				throw e;
			}else{
				Log.d(getClass().getSimpleName(), "Return billing supported for subscriptions.", e);
			}
		}
				
		return result;
	}

	@Override
	public Map<String, Item> getItemDetails(ItemType itemType, List<String> itemIds) throws BillingServiceProviderException {
		// Empty default, returned whenever a subscription failure is swallowed.
		Map<String, Item> result = new HashMap<String, Item>(0);
		
		try{
			result = decorated.getItemDetails(itemType, itemIds);
		}catch(BillingServiceProviderException e){
			BillingError billingError = e.getBillingError();
			if(rethrow(itemType, billingError)){
				throw e;
			}else{
				Log.d(getClass().getSimpleName(), "Return empty item details for subscriptions.", e);
			}
		}
		
		return result;
	}

	@Override
	public Map<String, Purchase> getPurchases(ItemType itemType, List<String> itemIds) throws BillingServiceProviderException {
		// Same empty default as getItemDetails.
		Map<String, Purchase> result = new HashMap<String, Purchase>(0);
			
		try{
			result = decorated.getPurchases(itemType, itemIds);
		}catch(BillingServiceProviderException e){
			BillingError billingError = e.getBillingError();
			if(rethrow(itemType, billingError)){
				throw e;
			}else{
				Log.d(getClass().getSimpleName(), "Return empty purchases for subscriptions.", e);
			}
		}
		
		return result;
	}

	@Override
	public void consumePurchase(String purchaseToken) throws BillingServiceProviderException {
		decorated.consumePurchase(purchaseToken);
	}

	@Override
	public Intent initiatePurchaseFlow(String itemId, ItemType itemType, String developerPayload, Map<String, ?> extras, PurchaseFlowCallback callback) throws BillingServiceProviderException {
		return decorated.initiatePurchaseFlow(itemId, itemType, developerPayload, extras, callback);
	}
	
	/**
	 * Returns false only when the fallback flag is on, the item type is SUBSCRIPTION and the
	 * error's response type is BILLING_UNAVAILABLE; every other combination rethrows. For example,
	 * an in-app query failing with BILLING_UNAVAILABLE still throws, as does a subscription query
	 * failing with any other response type.
	 */
	private boolean rethrow(ItemType itemType, BillingError billingError) {
		boolean result = true;
		
		// The flag defaults to BooleanValue.TRUE, so the fallback stays on unless client memory
		// holds an explicit false.
		boolean enableFallback = clientContext.getMemory().getBooleanValue(IId.ACTION_SDK_ENALBE_SUBSCRIPTION_FALLBACK, BooleanValue.TRUE).getValue();
		boolean billingNotAvailable = ItemType.SUBSCRIPTION == itemType && BillingError.ResponseType.BILLING_UNAVAILABLE == billingError.getResponseType();
		
		if(enableFallback && billingNotAvailable){
			result = false;
		}
		
		return result;
	}

}
