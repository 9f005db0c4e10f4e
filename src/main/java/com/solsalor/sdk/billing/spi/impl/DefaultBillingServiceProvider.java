/*
 * Supplies a no-op BillingServiceProvider that subclasses extend, overriding only the operations a
 * concrete store supports. The client and billing contexts arrive through the two accept callbacks
 * and are kept in protected fields for subclasses, and both stay null until those callbacks run.
 * Every other method returns a fixed answer: installed, connected, every item type supported,
 * empty lookups, and no purchase flow.
 */
package com.solsalor.sdk.billing.spi.impl;

import android.content.Intent;

import com.solsalor.client.core.IClientContext;
import com.solsalor.client.core.IClientContextAware;
import com.solsalor.sdk.billing.IBillingContext;
import com.solsalor.sdk.billing.IBillingContextAware;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.spi.BillingServiceProvider;
import com.solsalor.sdk.billing.spi.BillingServiceProviderException;
import com.solsalor.sdk.billing.spi.PurchaseFlowCallback;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class DefaultBillingServiceProvider implements BillingServiceProvider, IClientContextAware, IBillingContextAware {

	/**
	 * This is not set during construction, only when acceptClientContext is called.
	 */
	protected IClientContext clientContext;
	protected IBillingContext billingContext;

	@Override
	public void acceptClientContext(IClientContext clientContext) {
		this.clientContext = clientContext;
	}

	@Override
	public void acceptBillingContext(IBillingContext billingContext) {
		this.billingContext = billingContext;
	}

	@Override
	public boolean isInstalled() {
		return true;
	}

	@Override
	public boolean connect() {
		return true;
	}

	@Override
	public void dispose() {
		// do nothing
	}

	@Override
	public boolean isBillingSupported(ItemType itemType) throws BillingServiceProviderException
	{
		// do nothing, assume everything is supported
		return true;
	}

	/**
	 * An empty result means no purchases were found, and the returned map is immutable, so callers
	 * that want to add entries must copy it first.
	 */
	@Override
	public Map<String, Purchase> getPurchases(ItemType itemType, List<String> itemIds) throws BillingServiceProviderException
	{
		// do nothing, return an empty map
		return Collections.emptyMap();
	}

	@Override
	public Map<String, Item> getItemDetails(ItemType itemType, List<String> itemIds) throws BillingServiceProviderException
	{
		// do nothing, return an empty map
		return Collections.emptyMap();
	}

	@Override
	public void consumePurchase(String purchaseToken) throws BillingServiceProviderException
	{
		// do nothing
	}

	/**
	 * A null Intent means no purchase UI is started, and the callback is never invoked here.
	 */
	@Override
	public Intent initiatePurchaseFlow(String itemId, ItemType itemType,
									   String developerPayload, Map<String, ?> params,
									   PurchaseFlowCallback purchaseFlowCallback)
			throws BillingServiceProviderException
	{
		// do nothing, purchase flow will not be started
		return null;
	}

	@Override
	public BillingServiceProviderType getType() {
		// UNDEFINED marks a provider that declares no type, and the mediator in this package
		// rejects any loaded service whose type differs from its own.
		return BillingServiceProviderType.UNDEFINED;
	}

}
