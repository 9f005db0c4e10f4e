/*
 * Holds the state of one purchase flow and also acts as the callback given to the provider:
 * getCallback returns this object, so each result first passes through onSuccess, onPending,
 * onUserCanceled or onError here. The first of those results while the flow is active ends the
 * flow, finishing any attached activity and clearing the active flag, and is then forwarded to the
 * wrapped callback. Later results are only logged. Every state access is synchronized on the
 * instance, so a result delivered on another thread sees the values stored through the setters.
 */
package com.solsalor.sdk.billing.spi.impl;

import android.app.Activity;
import android.util.Log;

import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.spi.PurchaseFlowCallback;
import com.solsalor.sdk.billing.spi.PurchaseFlowContext;
import com.solsalor.shared.sunshine.ui.Skin;

import java.util.HashMap;
import java.util.Map;

/**
 * Default {@link PurchaseFlowContext} implementation
 */
class PurchaseFlowContextImpl implements PurchaseFlowContext, PurchaseFlowCallback {

	/**
	 * Returned directly by getPluginParameters, so callers fill this map in place; the field is
	 * final and the map is never replaced.
	 */
	private final Map<String, Object> pluginParameters = new HashMap<String, Object>();

	private Integer purchaseTicketId;
	private String itemId;
	private ItemType itemType;
	private String developerPayload;
	private Integer subscriptionChoiceId;
	private Skin skin;
	private Activity activity;
	/**
	 * Set true by the constructor and turned false only by endFlow; nothing here sets it back, so
	 * each context forwards at most one result.
	 */
	private boolean isFlowActive;

	/**
	 * The caller's listener; it receives only the first result, and only after the flow has
	 * already ended.
	 */
	private final PurchaseFlowCallback callback;

	private Integer internalItemId;

	PurchaseFlowContextImpl(PurchaseFlowCallback callback) {
		this.callback = callback;
		isFlowActive = true;
	}

	@Override
	public synchronized Activity getActivity() {
		return activity;
	}

	@Override
	public synchronized void setActivity(Activity activity) {		
		// The activity is kept for endFlow() and passed on to the callback when it is
		// ActivityAware.
		this.activity = activity;
		if (callback instanceof ActivityAware) {
			((ActivityAware) callback).setActivity(activity);
		} else {
			Log.i(getClass().getName(), "Callback has not activity aware");
		}
	}

	@Override
	public PurchaseFlowCallback getCallback() {
		// Returns this object rather than the wrapped callback, so every result passes the
		// active-flow check before it reaches the listener.
		return this;
	}

	@Override
	public synchronized Integer getPurchaseTicketId() {
		return purchaseTicketId;
	}

	@Override
	public synchronized void setPurchaseTicketId(Integer purchaseTicketId) {
		this.purchaseTicketId = purchaseTicketId;
	}

	@Override
	public synchronized String getItemId() {
		return itemId;
	}

	@Override
	public synchronized void setItemId(String itemId) {
		this.itemId = itemId;
	}

	@Override
	public synchronized ItemType getItemType() {
		return itemType;
	}

	@Override
	public synchronized void setItemType(ItemType itemType) {
		this.itemType = itemType;
	}

	@Override
	public synchronized String getDeveloperPayload() {
		return developerPayload;
	}

	@Override
	public synchronized void setDeveloperPayload(String developerPayload) {
		this.developerPayload = developerPayload;
	}

	@Override
	public synchronized Integer getInternalItemId() {
		return internalItemId;
	}

	@Override
	public synchronized void setInternalItemId(Integer internalItemId) {
		this.internalItemId = internalItemId;
	}

	@Override
	public synchronized Integer getSubscriptionChoiceId() {
		return subscriptionChoiceId;
	}

	@Override
	public synchronized void setSubscriptionChoiceId(Integer subscriptionChoiceId) {
		this.subscriptionChoiceId = subscriptionChoiceId;
	}

	@Override
	public synchronized Skin getSkin() {
		return skin;
	}

	@Override
	public synchronized void setSkin(Skin skin) {
		this.skin = skin;
	}

	@Override
	public synchronized Map<String, Object> getPluginParameters() {
		return pluginParameters;
	}

	@Override
	public synchronized void onSuccess(Purchase purchase) {
		if (isFlowActive) {
			// endFlow runs before forwarding, so the flag is already false if the listener reports
			// again on the same thread (synchronized is reentrant), and the activity is finished
			// even if the listener throws.
			endFlow();

			callback.onSuccess(purchase);
		} else {
			// A second result, for example an error arriving after onSuccess, ends up here and is
			// dropped with a warning.
			Log.w(getClass().getName(), "Ignoring PurchaseFlowCallback.onSuccess(" + purchase + ") as purchase flow has ended!");
		}
	}

	@Override
	public synchronized void onPending(Purchase purchase) {
		if (isFlowActive) {
			endFlow();

			callback.onPending(purchase);
		} else {
			Log.w(getClass().getName(), "Ignoring PurchaseFlowCallback.onPending(" + purchase + ") as purchase flow has ended!");
		}
	}

	@Override
	public synchronized void onUserCanceled() {
		if (isFlowActive) {
			endFlow();

			callback.onUserCanceled();
		} else {
			Log.w(getClass().getName(), "Ignoring PurchaseFlowCallback.onUserCanceled() as purchase flow has ended!");
		}
	}

	@Override
	public synchronized void onError(BillingError error) {
		if (isFlowActive) {
			endFlow();

			callback.onError(error);
		} else {
			Log.w(getClass().getName(), "Ignoring PurchaseFlowCallback.onError(" + error + ") as purchase flow has ended!");
		}
	}

	synchronized boolean isFlowActive() {
		return isFlowActive;
	}

	/**
	 * Package-private so code in this package can end a flow without any result; it does not
	 * notify the wrapped callback and does not clear the activity field.
	 */
	synchronized void endFlow() {
		// finish activity
		if (activity != null) {
			activity.finish();
		}

		isFlowActive = false;
	}
}
