/*
 * Loads every billing service provider, wraps each in an access-control decorator, injects its
 * dependencies and keys it by provider name, then acts as a single provider over that set. Loading
 * happens once, in the constructor, and any service whose type differs from this mediator's aborts
 * construction. Status calls combine all the services and succeed if any one does. Catalogue and
 * purchase lookups go to one arbitrary service, while consuming and purchasing find the owning
 * provider through the SDK cache and route the call to that service.
 */
package com.solsalor.sdk.billing.spi.impl;

import android.content.Intent;
import android.util.Log;

import com.solsalor.client.spi.ServiceLoader;
import com.solsalor.client.spi.ServiceLoadingException;
import com.solsalor.sdk.billing.BillingErrorImpl;
import com.solsalor.sdk.billing.BillingException;
import com.solsalor.sdk.billing.CompleteItem;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.cache.ISDKAvailabilityCache;
import com.solsalor.sdk.billing.cache.ISDKCache;
import com.solsalor.sdk.billing.domain.SDKPurchase;
import com.solsalor.sdk.billing.spi.BillingServiceProvider;
import com.solsalor.sdk.billing.spi.BillingServiceProviderException;
import com.solsalor.sdk.billing.spi.PurchaseFlowCallback;
import com.solsalor.shared.IRegistry;
import com.solsalor.util.LogTag;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FlexionManagedItemsBillingMediator implements BillingServiceProvider
{

	private final String TAG = LogTag.SDK.getTag(this);
	private static final String SERVICE_TYPE_BILLING = "billing";

	private final IRegistry registry;
	private final ServiceLoader serviceLoader;
	private final ISDKAvailabilityCache sdkAvailability;
	private final ISDKCache sdkCache;
	
	/**
	 * Keyed by provider name, so a later service with the same name replaces an earlier one.
	 */
	private final Map<String, BillingServiceProvider> services;

	public FlexionManagedItemsBillingMediator(IRegistry registry, ServiceLoader serviceLoader, ISDKAvailabilityCache sdkAvailability, ISDKCache sdkCache)
	{		
		this.registry = registry;
		this.serviceLoader = serviceLoader;
		this.sdkAvailability = sdkAvailability;
		this.sdkCache = sdkCache;
		
		this.services = new HashMap<String, BillingServiceProvider>();
		

		// Because loading runs in the constructor, a mediator either holds its loaded services or
		// its construction throws.
		this.initialise();
	}

	private void initialise()
	{
		try
		{
			Log.i(TAG, "Initializing BillingMediator");

			Set<BillingServiceProvider> allServices = this.serviceLoader.loadAll(SERVICE_TYPE_BILLING);
			
			for (BillingServiceProvider service : allServices)
			{
				// A single service of another type fails the whole load with an
				// IllegalStateException.
				if (service.getType() != BillingServiceProviderType.FLEXION_MANAGED_ITEMS)
				{
					throw new IllegalStateException("This BillingMediator implementation cannot manage service '" + service.getProvider() + "'");
				}
				
				String provider = service.getProvider();
				// Availability is recorded under the raw provider name, the same key that the map
				// uses.
				this.sdkAvailability.registerAvailableSdk(provider);
				
				BillingServiceProvider decorated = new AccessControlServiceDecorator(service);
				this.registry.injectDependencies(decorated);
				// The wrapper, not the raw service, is what gets injected and stored, so every
				// later call goes through it.
				this.services.put(provider, decorated);
			}
		}
		catch (ServiceLoadingException e)
		{
			Log.e(TAG, "Couldn't load service providers: " + e.getMessage(), e);
			throw new BillingException("Couldn't load service providers");
		}
	}
	
	@Override
	public String getProvider()
	{
		return "";
	}
	
	@Override
	public boolean isInstalled()
	{
		boolean installed = false;
		
		// There is no early exit: isInstalled is called on every service, and the result is true
		// when at least one of them says so.
		for (BillingServiceProvider service : this.services.values())
		{
			if (service.isInstalled())
			{
				installed = true;
			}
		}
		
		return installed;
	}

	@Override
	public boolean connect()
	{
		boolean success = false;
		
		// Every service is asked to connect even after one succeeds. For example, with results
		// true, false and false, all three connect calls run and the mediator returns true.
		for (BillingServiceProvider service : this.services.values())
		{
			if (service.connect())
			{
				success = true;
			}
		}
		
		return success;
	}

	@Override
	public void dispose()
	{
		for (BillingServiceProvider service : this.services.values())
		{
			service.dispose();
		}
	}

	@Override
	public boolean isBillingSupported(ItemType itemType) throws BillingServiceProviderException
	{
		boolean billingSupported = false;
		
		// An exception from any service propagates and ends the loop, even if an earlier service
		// reported support.
		for (BillingServiceProvider service : this.services.values())
		{
			if (service.isBillingSupported(itemType))
			{
				billingSupported = true;
			}
		}
		
		return billingSupported;
	}

	@Override
	public Map<String, Purchase> getPurchases(ItemType itemType, List<String> itemIds) throws BillingServiceProviderException
	{
		return this.getService().getPurchases(itemType, itemIds);
	}
	
	private BillingServiceProvider getService()
	{
		// This picks whichever service the HashMap iterator yields first, and with no services
		// loaded next() throws NoSuchElementException.
		return this.services.values().iterator().next();
	}
	
	@Override
	public Map<String, Item> getItemDetails(ItemType itemType, List<String> itemIds) throws BillingServiceProviderException
	{
		return this.getService().getItemDetails(itemType, itemIds);
	}

	@Override
	public void consumePurchase(String purchaseToken) throws BillingServiceProviderException
	{
		// The cache records which provider a purchase came from, so consumption is routed back to
		// that provider's service.
		SDKPurchase purchaseFromToken = (SDKPurchase) this.sdkCache.findPurchaseFromToken(purchaseToken);
		if (purchaseFromToken == null)
		{
			throw new BillingServiceProviderException(BillingErrorImpl.error("Couldn't find purchase with token '" + purchaseToken + "'"));
		}
		else
		{
			this.getServiceForProvider(purchaseFromToken.getProvider()).consumePurchase(purchaseToken);
		}
	}

	private BillingServiceProvider getServiceForProvider(String provider) throws BillingServiceProviderException
	{
		if (!this.services.containsKey(provider))
		{
			throw new BillingServiceProviderException(BillingErrorImpl.error("Couldn't find service for provider '" + provider + "'"));
		}
		else
		{
			return this.services.get(provider);
		}
	}
	
	@Override
	public Intent initiatePurchaseFlow(String itemId, ItemType itemType, String developerPayload, Map<String, ?> params, PurchaseFlowCallback purchaseFlowCallback) throws BillingServiceProviderException
	{
		// The owning provider is read from the cached catalogue, so items of this type must
		// already be cached before a purchase can start.
		Map<String, Item> items = this.sdkCache.getItems(itemType);
		
		if (!items.containsKey(itemId))
		{
			throw new BillingServiceProviderException(BillingErrorImpl.error("Couldn't find item with id '" + itemId + "' for type '" + itemType + "'"));
		}
		
		CompleteItem item = (CompleteItem)items.get(itemId);
		String provider = item.getProvider();
		
		return this.getServiceForProvider(provider).initiatePurchaseFlow(itemId, itemType, developerPayload, params, purchaseFlowCallback);
	}

	@Override
	public BillingServiceProviderType getType()
	{
		return BillingServiceProviderType.FLEXION_MANAGED_ITEMS;
	}

}
