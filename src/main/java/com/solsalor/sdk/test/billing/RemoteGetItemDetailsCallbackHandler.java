package com.solsalor.sdk.test.billing;

import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.OnQueryItemDetailsFinishedCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Resolves requested item details against remote test data, filling gaps from local data and
 * placeholder items before running the query.
 */
class RemoteGetItemDetailsCallbackHandler implements RemoteDataGateway.IRemoteItemsDataCallback
{
	//state
	final List<String> originalItemIds;
	final ItemType itemType;
	final OnQueryItemDetailsFinishedCallback originalCallback;
	final SimulatedFlexionServerLocal localServer;
	final RemoteDataGateway remoteDataGateway;
	
	public RemoteGetItemDetailsCallbackHandler(ItemType itemType,
											   List<String> itemIds,
											   OnQueryItemDetailsFinishedCallback originalCallback,
											   SimulatedFlexionServerLocal localServer,
											   RemoteDataGateway remoteDataGateway) 
	{
		super();
		// A null id list becomes empty, so the set and list operations below never need a null
		// check.
		this.originalItemIds = itemIds == null ? new ArrayList<String>() : itemIds;
		this.itemType = itemType;
		this.originalCallback = originalCallback;
		this.localServer = localServer;
		this.remoteDataGateway = remoteDataGateway;
	} 

	@Override
	public void onSuccess(SimulatedItemsDataRemote remoteData)
	{
		Map<String, Item> existingRemoteItems = remoteData.getAll(itemType);		

		// Find if there's any items we don't already have details of
		Set<String> itemIdsToBeFetchedLocally = new HashSet<String>(originalItemIds);

		// When the remote map is null or empty, every requested id is fetched locally.
		if (existingRemoteItems != null && (existingRemoteItems.size() > 0))
		{
			Set<String> existingRemoteItemIds = existingRemoteItems.keySet();
			// Add the list of items we want and then remove all those that we already have in remote data to find out which are missing
			itemIdsToBeFetchedLocally.addAll(originalItemIds);
			// Ids already present remotely are dropped, so only the missing ones are asked of
			// local storage.
			itemIdsToBeFetchedLocally.removeAll(existingRemoteItemIds);
		}

		SimulatedResponses simulatedResponses = localServer.getResponses();

		// if there's some items that we don't have in the remote data then first get them from 
		// the local data and then add those details to remote data
		if (itemIdsToBeFetchedLocally.size() > 0)
		{
			// The local result is merged with the remote items before the query is answered.
			OnQueryItemDetailsFinishedCallback localCallback = new OnUpdateFromLocalItemDetails(existingRemoteItems);
			localServer.getItemDetails(itemType, new ArrayList<String>(itemIdsToBeFetchedLocally), localCallback);
		}
		else
		{
			// But if not then we already have all the details of items we want
			// so we can run our command against the remote data
			SimulatedFlexionServerLogic.simulateGetItemDetails(itemType,
									   originalItemIds,
									   simulatedResponses.onQueryItemDetailsFinishedResponses,
									   simulatedResponses.onQueryBillingSupportedResponses,									   
									   remoteData,
									   originalCallback);
		}
	}

	@Override
	public void onError(Exception reason)
	{
		// The exception is only logged; the caller gets a REQUEST_FAILED billing error instead.
		FSdkTestLog.error("Failed to get item details from remote flexion test data app", reason);
		originalCallback.onError(new TestBillingErrorImpl(BillingError.ResponseType.REQUEST_FAILED, "Failed to get item details from remote flexion test data app"));
	}
	
	/**
	 * Merges local details into the remote set, adds placeholders for ids found nowhere, writes
	 * the result back and answers the query.
	 */
	private class OnUpdateFromLocalItemDetails implements OnQueryItemDetailsFinishedCallback
	{
		final Map<String, Item> existingRemoteItems;
		
		OnUpdateFromLocalItemDetails(Map<String, Item> existingRemoteItems)
		{
			this.existingRemoteItems = existingRemoteItems == null ? new HashMap<String, Item>() : existingRemoteItems; 
		}

		@Override
		public void onSuccess(ItemType itemType, Map<String, Item> localItemDetails)
		{
			// Local details are put after the remote copy, so for a shared id the local item wins.
			Map<String, Item> allItemDetails = new HashMap<String, Item>(existingRemoteItems);
			allItemDetails.putAll(localItemDetails);

			// Check if we have all the items requested
			List<String> remainingItemIds = new ArrayList<String>(originalItemIds);
			// removeAll drops every occurrence, so a duplicated id that was found leaves nothing
			// behind.
			remainingItemIds.removeAll(allItemDetails.keySet());

			// Ids found neither remotely nor locally get placeholder items, so every requested id
			// has details.
			if (remainingItemIds.size() > 0)
			{
				// Create a fake item for the rest
				Map<String, Item> fakeItems = new HashMap<String, Item>();
				for (String itemId : remainingItemIds)
				{
					Item item = createFakeItem(itemId, itemType);
					fakeItems.put(itemId, item);
				}
				allItemDetails.putAll(fakeItems);
			}

			SimulatedItemsDataRemote remoteItemsToUpdate = new SimulatedItemsDataRemote(null);
			remoteItemsToUpdate.addAll(allItemDetails.values());
			// The write's outcome is not awaited; the query below runs on the merged in-memory
			// data.
			remoteDataGateway.setRemoteItemsData(remoteItemsToUpdate, null);
			
			SimulatedResponses simulatedResponses = localServer.getResponses();

			SimulatedFlexionServerLogic.simulateGetItemDetails(itemType,
									   originalItemIds,
									   simulatedResponses.onQueryItemDetailsFinishedResponses,
									   simulatedResponses.onQueryBillingSupportedResponses,									   
									   remoteItemsToUpdate,
									   originalCallback);
		}

		@Override
		public void onError(BillingError reason)
		{
			FSdkTestLog.error("Failed to get some item details from local storage");
			originalCallback.onError(new TestBillingErrorImpl(BillingError.ResponseType.REQUEST_FAILED, "Failed to get some item details from local storage"));
		}
		
	}
	
	/**
	 * The long is the price in millionths: 3.99 × 1,000,000 = 3,990,000. Keep it in step with
	 * "£3.99" and "GBP".
	 */
	private static SimulatedItem createFakeItem(String itemId, ItemType itemType)
	{
		return new SimulatedItem(itemId,
								 itemType,
								 "£3.99",
								 itemId + " title",
								 itemId + " description",
								 3990000L, 
								 "GBP");
	}	
}
