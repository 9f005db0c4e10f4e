/*
 * Serves billing requests against item and purchase data held by a separate test data app, which
 * it reaches through RemoteDataGateway. Each request asks the gateway for current data and
 * finishes in a gateway callback. There, SimulatedFlexionServerLogic builds the answer from that
 * data and from the simulated responses configured on an internal local server. isBillingSupported
 * goes straight to that local server. Calls that change purchases fetch the whole purchases set,
 * modify it and write it back. Results reach callers through their callbacks, except
 * hasPendingPurchase, which blocks until the gateway answers.
 */
package com.solsalor.sdk.test.billing;

import android.app.Activity;
import android.content.Context;

import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.BillingException;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.OnConsumeFinishedCallback;
import com.solsalor.sdk.billing.OnPurchaseFinishedCallback;
import com.solsalor.sdk.billing.OnQueryBillingSupportedCallback;
import com.solsalor.sdk.billing.OnQueryGetPurchasesFinishedCallback;
import com.solsalor.sdk.billing.OnQueryItemDetailsFinishedCallback;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.PurchaseState;

import java.util.List;
import java.util.concurrent.CountDownLatch;

class SimulatedFlexionServerRemote implements IFlexionBillingServer {

	/**
	 * Supplies the configured simulated responses to the remote requests, is handed to the
	 * item-details handler, and handles isBillingSupported entirely.
	 */
	private final SimulatedFlexionServerLocal localServer;
	private final RemoteDataGateway remoteDataGateway;
	/**
	 * Written by the gateway callback in hasPendingPurchase and read by the calling thread once
	 * the latch opens.
	 */
	private volatile boolean hasPendingPurchase = false;
	
	
	//TODO remote simulated doesn't support yet some operations local one does
	public SimulatedFlexionServerRemote(Context context) {
		localServer = new SimulatedFlexionServerLocal(context);
		remoteDataGateway = new RemoteDataGateway(context);
	}
	
	@Override
	public void isBillingSupported(ItemType type, OnQueryBillingSupportedCallback callback) throws BillingException {
		log("isBillingSupported("+type+", "+callback+")"+
				"... will call local server as remote isBillingSupported() is not supported yet!");
		localServer.isBillingSupported(type, callback);
	}

	@Override
	public void getItemDetails(ItemType type, List<String> itemIds, OnQueryItemDetailsFinishedCallback callback) throws BillingException {
		// The handler receives the local server and the gateway and completes the callback once
		// the gateway answers with items data, so this method returns before the result exists.
		RemoteGetItemDetailsCallbackHandler remoteHandler=
				new RemoteGetItemDetailsCallbackHandler(type, itemIds, callback, localServer, remoteDataGateway);	
		log("getItemDetails("+type+", "+itemIds+","+callback+")");
		remoteDataGateway.getRemoteItemsData(remoteHandler);
	}
	
	@Override
	public void getPurchases(final ItemType type, final List<String> itemIds, final OnQueryGetPurchasesFinishedCallback callback) throws BillingException {
		// Responses are taken from the local server when the request starts, and the anonymous
		// callback reads them later when the gateway answers.
		final SimulatedResponses simulatedResponses = localServer.getResponses();
		log("getPurchases("+type+", "+itemIds+","+callback+")");
		remoteDataGateway.getRemotePurchasesData(new RemoteDataGateway.IRemotePurchasesDataCallback() {
			@Override
			public void onSuccess(SimulatedPurchasesDataRemote purchasesData) {
				SimulatedFlexionServerLogic.simulateGetPurchases( 
						type, itemIds, 
						simulatedResponses.onQueryPurchasedFinishedResponses,
						simulatedResponses.onQueryBillingSupportedResponses, 
						purchasesData, 
						callback);
			}
			@Override
			public void onError(Exception e) {
				FSdkTestLog.error("Failed to get purchases from remote flexion test data app", e);
				// A gateway failure reaches the caller as REQUEST_FAILED through the callback
				// instead of being thrown, since the method has already returned.
				SimulatedFlexionServerLogic.simulateBillingError(
						BillingError.ResponseType.REQUEST_FAILED, 
						"Failed to get purchases from remote flexion test data app", callback);
			}
		});
	}

	@Override
	public void consumePurchase(String token, OnConsumeFinishedCallback callback) throws BillingException {
		// The handler gets the token and the current responses; the remote purchases data it works
		// on is fetched below.
		RemoteConsumePurchaseCallbackHandler remoteHandler = new RemoteConsumePurchaseCallbackHandler(token, localServer.getResponses(), 
				remoteDataGateway, callback);
		log("consumePurchase("+token+", "+callback+")");
		remoteDataGateway.getRemotePurchasesData(remoteHandler);
	}

	@Override
	public void launchPurchaseFlow(final Activity activity,final String itemId, final ItemType type,
			final String developerPayload, final OnPurchaseFinishedCallback callback) throws BillingException {
		remoteDataGateway.getRemoteItemsData(new RemoteDataGateway.IRemoteItemsDataCallback() {
			
			@Override
			public void onSuccess(SimulatedItemsDataRemote itemsData) {
				// Looks the item up by type and id in the freshly fetched remote catalogue, so the
				// purchase flow only starts for items the test data app knows; otherwise the
				// callback gets ITEM_UNAVAILABLE.
				final Item i = itemsData.get(type, itemId);
				if(i != null){
					log("launchPurchaseFlow("+Utils.className(activity)+", "+itemId+", "+type+", "+developerPayload+", "+callback+")");
					// The dialog is built on the UI thread, not on this gateway thread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							SimulatedFlexionServerLogic.launchPurchaseFlow(SimulatedFlexionServerRemote.this, 
									activity, i, developerPayload, callback);
						}
					});
				}else{
					SimulatedFlexionServerLogic.simulateBillingError(
							BillingError.ResponseType.ITEM_UNAVAILABLE, 
							"Item NOT FOUND {ItemId: "+itemId+", itemType: "+type+"}", callback);	
				}
			}
			
			@Override
			public void onError(Exception e) {
				FSdkTestLog.error("Failed to validate purchasing item from remote flexion test data app", e);
				SimulatedFlexionServerLogic.simulateBillingError(
						BillingError.ResponseType.REQUEST_FAILED, 
						"Failed to validate purchasing item from remote flexion test data app", callback);
			}
		});
	}

	@Override
	public void simulateSuccessfulPurchase(Item item,String developerPayload,OnPurchaseFinishedCallback callback) {
		// Only the step run after the remote purchases arrive differs from the pending variant
		// below; payload, simulatedResponses and updateRemotePurchaseCallback come from
		// RemoteGetPurchasesCallbackHandler.
		RemoteGetPurchasesCallbackHandler remoteHandler = new RemoteGetPurchasesCallbackHandler(item, developerPayload, 
				remoteDataGateway, localServer.getResponses(), callback) {
			@Override
			void executeLogicAfterGetFromRemote(SimulatedPurchasesDataRemote purchases) {
				SimulatedFlexionServerLogic.simulateSuccessfulPurchase(item, payload, 
						simulatedResponses.onQueryBillingSupportedResponses, purchases, updateRemotePurchaseCallback);	
			}
		};
		log("simulateSuccessfulPurchase("+item+", "+developerPayload+", "+callback+")");
		remoteDataGateway.getRemotePurchasesData(remoteHandler);	
	}
		
	@Override
	public void simulatePendingPurchase(Item item, String developerPayload,OnPurchaseFinishedCallback callback) {
		// Same fetch-then-apply flow as simulateSuccessfulPurchase, but simulatePendingPurchase is
		// run on the fetched data instead.
		RemoteGetPurchasesCallbackHandler remoteHandler = new RemoteGetPurchasesCallbackHandler(item, developerPayload, 
				remoteDataGateway, localServer.getResponses(), callback) {
			@Override
			void executeLogicAfterGetFromRemote(SimulatedPurchasesDataRemote purchases) {
				SimulatedFlexionServerLogic.simulatePendingPurchase(item, payload, 
						simulatedResponses.onQueryBillingSupportedResponses, purchases, updateRemotePurchaseCallback);	
			}
		};
		log("simulatePendingPurchase("+item+", "+developerPayload+", "+callback+")");
		remoteDataGateway.getRemotePurchasesData(remoteHandler);
	}

	@Override
	public void simulateBillingError(BillingError.ResponseType responseType, String msg,OnPurchaseFinishedCallback callback) {
		log("simulateBillingError("+responseType+", "+msg+", "+callback+")");
		// No remote data is needed, so the error is delivered directly without a gateway round
		// trip.
		SimulatedFlexionServerLogic.simulateBillingError(responseType, msg, callback);
	}

	@Override
	public void dispose() {
		// Only the gateway connection is closed here.
		remoteDataGateway.closeConnection();
	}

	private static void log(String msg) {
		FSdkTestLog.debug("Simulated Server (connects to remote app): "+msg);
	}
	
	@Override
	public boolean hasPendingPurchase(final Item item) {
		// Reset before every query so that a failed request yields false rather than an earlier
		// result. The answer is awaited, so the returned value reflects the remote data.
		hasPendingPurchase = false;
		// One count: either onSuccess or onError opens it, so the await below ends whichever way
		// the gateway answers.
		final CountDownLatch answered = new CountDownLatch(1);
		RemoteDataGateway.IRemotePurchasesDataCallback remoteHandler= new RemoteDataGateway.IRemotePurchasesDataCallback() {
			@Override
			public void onSuccess(SimulatedPurchasesDataRemote purchases) {
				Purchase purchase = purchases.get(item.getType(), item.getId());
				// Example: no stored purchase for this item gives false, a stored PURCHASED one
				// gives false, and only a PENDING one gives true.
				hasPendingPurchase = purchase != null && purchase.getState() == PurchaseState.PENDING;
				answered.countDown();
			}
			@Override
			public void onError(Exception e) {
				FSdkTestLog.error("Failed to update purchases from remote flexion test data app", e);
				answered.countDown();
			}
		};
		
		log("hasPendingPurchase("+item+")");
		remoteDataGateway.getRemotePurchasesData(remoteHandler);
		try {
			// Blocks the calling thread until the gateway answers.
			answered.await();
		} catch (InterruptedException e) {
			// On interrupt the flag is restored and the method returns what hasPendingPurchase
			// holds at that moment, which is false unless the answer already arrived.
			Thread.currentThread().interrupt();
		}
		return hasPendingPurchase;
	}

	@Override
	public void pendingPurchaseToPurchased(final Item item) {
		RemoteDataGateway.IRemotePurchasesDataCallback remoteHandler= new RemoteDataGateway.IRemotePurchasesDataCallback() {
			@Override
			public void onSuccess(SimulatedPurchasesDataRemote purchases) {
				Purchase purchase = purchases.get(item.getType(), item.getId());
				// Only a PENDING purchase changes; a missing or already settled purchase leaves
				// the remote data untouched and nothing is written.
				if(purchase != null && purchase.getState() == PurchaseState.PENDING){
					// The copy differs only in state and keeps the order id, time, payload and
					// token, so it still equals the old purchase, since equality uses the token.
					Purchase newPurchase = new SimulatedPurchase(purchase.getItemType(), purchase.getOrderId(), purchase.getItemId(),
							purchase.getPurchaseTime(), PurchaseState.PURCHASED, purchase.getDeveloperPayload(), purchase.getToken());
					// The item id is the key within the type's map, so this put replaces the
					// pending entry.
					purchases.data.get(item.getType()).put(purchase.getItemId(), newPurchase);
					// Writes the whole modified purchases set back, with no callback for the
					// outcome of the write.
					remoteDataGateway.setRemotePurchasesData(purchases, null);
				}
			}
			@Override
			public void onError(Exception e) {
				// Failures are only logged, because this method has no callback to tell the
				// caller.
				FSdkTestLog.error("Failed to update purchases from remote flexion test data app", e);
			}
		};
		
		log("pendingPurchaseToPurchased("+item+")");
		remoteDataGateway.getRemotePurchasesData(remoteHandler);
	}

	@Override
	public void pendingPurchaseToCanceled(final Item item) {
		RemoteDataGateway.IRemotePurchasesDataCallback remoteHandler= new RemoteDataGateway.IRemotePurchasesDataCallback() {
			@Override
			public void onSuccess(SimulatedPurchasesDataRemote purchases) {
				Purchase purchase = purchases.get(item.getType(), item.getId());
				if(purchase != null && purchase.getState() == PurchaseState.PENDING){
					// Cancelling deletes the pending entry outright rather than storing a
					// cancelled state.
					purchases.data.get(item.getType()).remove(purchase.getItemId());
					remoteDataGateway.setRemotePurchasesData(purchases, null);
				}
			}
			@Override
			public void onError(Exception e) {
				FSdkTestLog.error("Failed to update purchases from remote flexion test data app", e);
			}
		};
		
		log("pendingPurchaseToCanceled("+item+")");
		remoteDataGateway.getRemotePurchasesData(remoteHandler);
	}
}
