/*
 * Translates between developer item ids and the ids the wrapped provider uses, through a mapping
 * cache keyed by the wrapped provider's name. Lookups and purchase requests convert developer ids
 * to provider ids before delegating. Returned items and purchases are rebuilt with developer ids,
 * both as map keys and inside each object. For purchases started here, a private callback wrapper
 * does the same rebuild on success and pending results, while cancellations and errors pass
 * through untouched.
 */
package com.solsalor.sdk.billing.spi.impl;

import android.content.Intent;

import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.cache.IItemMappingCache;
import com.solsalor.sdk.billing.domain.SDKItem;
import com.solsalor.sdk.billing.domain.SDKPurchase;
import com.solsalor.sdk.billing.spi.BillingServiceProvider;
import com.solsalor.sdk.billing.spi.BillingServiceProviderException;
import com.solsalor.sdk.billing.spi.PurchaseFlowCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemMappingDecorator extends DefaultBillingServiceDecorator<BillingServiceProvider>
{

	private final IItemMappingCache mappingCache;

	public ItemMappingDecorator(BillingServiceProvider decorated, IItemMappingCache mappingCache)
	{
		super(decorated);

		this.mappingCache = mappingCache;
	}

	/**
	 * For example, if the developer asks for A and the cache maps A to B for this provider, the
	 * wrapped provider is queried for B, and its result comes back under key A with an item whose
	 * id is also A.
	 */
	@Override
	public Map<String, Item> getItemDetails(ItemType itemType, List<String> itemIds) throws BillingServiceProviderException
	{
		// first, map all developer item ids to SDK item ids
		List<String> sdkItemIds = this.mappingCache.mapDevItemIds(itemIds, this.getProvider());

		// second, refresh items on the current service provider
		Map<String, Item> itemDetails = this.decorated.getItemDetails(itemType, sdkItemIds);

		// third, map back received values
		Map<String, Item> itemDetailsWithDevIds = new HashMap<String, Item>(itemDetails.size());
		// The loop walks the provider's keys, so ids the provider did not return are absent from
		// the result, and if two provider ids map to the same developer id the later one
		// overwrites the earlier.
		for (String sdkItemId : itemDetails.keySet())
		{
			String devItemId = this.mappingCache.mapSdkItemId(sdkItemId, this.getProvider());
			Item itemWithDevItemId = this.remapItem(itemDetails.get(sdkItemId));

			itemDetailsWithDevIds.put(devItemId, itemWithDevItemId);
		}

		return itemDetailsWithDevIds;
	}

	private Item remapItem(Item item)
	{
		// The item is rebuilt rather than changed, copying every field except the id, which is
		// mapped back to the developer id.
		return new SDKItem(
			this.mappingCache.mapSdkItemId(item.getId(), this.getProvider()),
			item.getType(),
			item.getPrice(),
			item.getTitle(),
			item.getDescription(),
			item.getPriceAmountMicros(),
			item.getPriceCurrencyCode());
	}

	@Override
	public Map<String, Purchase> getPurchases(ItemType itemType, List<String> itemIds) throws BillingServiceProviderException
	{
		// first, map all developer item ids to SDK item ids
		List<String> sdkItemIds = this.mappingCache.mapDevItemIds(itemIds, this.getProvider());

		// second, fetch purchases from the current service provider
		Map<String, Purchase> purchases = this.decorated.getPurchases(itemType, sdkItemIds);

		// third, map back received values
		Map<String, Purchase> purchasesWithDevIds = new HashMap<String, Purchase>(purchases.size());
		for (String sdkItemId : purchases.keySet())
		{
			String devItemId = this.mappingCache.mapSdkItemId(sdkItemId, this.getProvider());
			Purchase purchaseWithDevItemId = this.remapPurchase(purchases.get(sdkItemId));

			purchasesWithDevIds.put(devItemId, purchaseWithDevItemId);
		}

		return purchasesWithDevIds;
	}

	private Purchase remapPurchase(Purchase purchase)
	{
		// Every field is copied except two: the item id, which is mapped back to the developer id,
		// and the provider, which is taken from the original purchase when it is an SDKPurchase
		// and is unknown otherwise.
		return new SDKPurchase(
			purchase.getItemType(),
			purchase.getOrderId(),
			this.mappingCache.mapSdkItemId(purchase.getItemId(), this.getProvider()),
			purchase.getPurchaseTime(),
			purchase.getState(),
			purchase.getDeveloperPayload(),
			purchase.getToken(),
			this.getProvider(purchase));
	}

	private String getProvider(Purchase purchase)
	{
		return purchase instanceof SDKPurchase ? ((SDKPurchase)purchase).getProvider() : "unknown";
	}

	@Override
	public Intent initiatePurchaseFlow(String itemId, ItemType itemType, String developerPayload, Map<String, ?> params,
			PurchaseFlowCallback purchaseFlowCallback) throws BillingServiceProviderException
	{
		// Only the item id is mapped on the way out, and the callback is wrapped so that purchases
		// reported later arrive with developer ids.
		String sdkItemId = this.mappingCache.mapDevItemId(itemId, this.getProvider());
		return this.decorated.initiatePurchaseFlow(
			sdkItemId,
			itemType,
			developerPayload,
			params,
			new ItemMappingPurchaseFlowCallbackDecorator(purchaseFlowCallback));
	}

	private class ItemMappingPurchaseFlowCallbackDecorator implements PurchaseFlowCallback
	{

		PurchaseFlowCallback decorated;

		ItemMappingPurchaseFlowCallbackDecorator(PurchaseFlowCallback decorated)
		{
			this.decorated = decorated;
		}

		@Override
		public void onSuccess(Purchase purchase)
		{
			this.decorated.onSuccess(ItemMappingDecorator.this.remapPurchase(purchase));
		}

		@Override
		public void onPending(Purchase purchase)
		{
			this.decorated.onPending(ItemMappingDecorator.this.remapPurchase(purchase));
		}

		@Override
		public void onUserCanceled()
		{
			// Cancellations and errors carry no item id, so they pass through unchanged.
			this.decorated.onUserCanceled();
		}

		@Override
		public void onError(BillingError billingError)
		{
			this.decorated.onError(billingError);
		}

	}

}
