/*
 * Each public method rejects null arguments, wraps the callback with
 * SimulatedBillingCallbackProxy.wrapProxy, logs the call and hands it to the single server object
 * chosen in the constructor. The choice between the remote and local server is made once, so a
 * changed setting takes effect only for a newly constructed service. dispose passes straight
 * through to that server.
 */
package com.solsalor.sdk.test.billing;

import android.app.Activity;
import android.content.Context;

import com.solsalor.sdk.billing.BillingException;
import com.solsalor.sdk.billing.FlexionBillingService;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.OnConsumeFinishedCallback;
import com.solsalor.sdk.billing.OnPurchaseFinishedCallback;
import com.solsalor.sdk.billing.OnQueryBillingSupportedCallback;
import com.solsalor.sdk.billing.OnQueryGetPurchasesFinishedCallback;
import com.solsalor.sdk.billing.OnQueryItemDetailsFinishedCallback;

import java.util.List;

/**
 * Checks arguments, wraps callbacks so results arrive on a new thread, and delegates to a local or
 * remote simulated server. An app creates it in place of Flexion.createBillingService to use the
 * simulated billing mode, configured by flexion_descriptor.xml in its assets.
 */
public class SimulatedFlexionBillingService implements FlexionBillingService
{
	/**
	 * Either the remote or the local simulated server, fixed for the life of this service.
	 */
	private final IFlexionBillingServer flexionServer;

	public SimulatedFlexionBillingService(Context context)
	{
		FSdkTestLog.info("Starting Flexion Billing Service...");
		
		assertNotNull(context, "context");
		
		// Settings come from BillingTestData built from the context; only useRemoteTestDataService
		// is consulted here.
		BillingTestData settings = BillingTestData.newInstance(context);
		
		if(settings.useRemoteTestDataService())
		{
			flexionServer = new SimulatedFlexionServerRemote(context);
		}
		else
		{
			flexionServer = new SimulatedFlexionServerLocal(context);
		}
		FSdkTestLog.info("Flexion Billing Service started");
	}

	@Override
	public void isBillingSupported(ItemType itemType, OnQueryBillingSupportedCallback billingSupportListener) throws BillingException 
	{
	    assertNotNull(itemType, "itemType");
	    assertNotNull(billingSupportListener, "billingSupportListener");
	    
		// Wrapping comes after the null checks, so wrapProxy never receives null, and the server
		// gets the proxy rather than the caller's object.
		OnQueryBillingSupportedCallback callback =  SimulatedBillingCallbackProxy.wrapProxy(billingSupportListener);
	    FSdkTestLog.info("calling isBillingSupported(" + itemType + ", " + callback + ")");
		flexionServer.isBillingSupported(itemType, callback);
	}

	@Override
	public void getPurchases(ItemType itemType, List<String> itemIds, OnQueryGetPurchasesFinishedCallback purchaseFinishedCallback) throws BillingException 
	{
	    assertNotNull(itemType, "itemType");
	    assertNotNull(itemIds, "itemIds");
	    assertNotNull(purchaseFinishedCallback, "purchaseFinishedCallback");
	    
		OnQueryGetPurchasesFinishedCallback callback = SimulatedBillingCallbackProxy.wrapProxy(purchaseFinishedCallback);
	    FSdkTestLog.info("calling getPurchases(" + itemType + ", " + itemIds + ", " + callback + ")");
	    flexionServer.getPurchases(itemType, itemIds, callback);
	}

	@Override
	public void getItemDetails(ItemType itemType, List<String> itemIds, OnQueryItemDetailsFinishedCallback itemDetailsFinishedCallback) throws BillingException 
	{
	    assertNotNull(itemType, "itemType");
	    assertNotNull(itemIds, "itemIds");
	    assertNotNull(itemDetailsFinishedCallback, "itemDetailsFinishedCallback");
	    
        // The server's result reaches the caller on a new thread, not on the thread that called
        // getItemDetails.
        OnQueryItemDetailsFinishedCallback callback =SimulatedBillingCallbackProxy.wrapProxy(itemDetailsFinishedCallback);
	    FSdkTestLog.info("calling getItemDetails(" + itemType + ", " + itemIds + ", " + callback + ")");
	    flexionServer.getItemDetails(itemType, itemIds, callback);
	}

	@Override
	public void consumePurchase(String purchaseToken, OnConsumeFinishedCallback consumeListener) 
	{
	    // Unlike the other request methods, this one declares no BillingException; null arguments
	    // still throw IllegalArgumentException.
	    assertNotNull(purchaseToken, "purchaseToken");
	    assertNotNull(consumeListener, "consumeListener");
	    
		OnConsumeFinishedCallback callback = SimulatedBillingCallbackProxy.wrapProxy(consumeListener);
	    FSdkTestLog.info("calling consumePurchase(" + purchaseToken + ", " + callback + ")");
		flexionServer.consumePurchase(purchaseToken, callback);
	}

	@Override
	public void launchPurchaseFlow(Activity activity, String itemId, ItemType itemType, String developerPayload, OnPurchaseFinishedCallback purchaseFinishedCallback) throws BillingException
	{
	    assertNotNull(activity, "activity");
	    assertNotNull(itemId, "itemId");
	    assertNotNull(itemType, "itemType");
	    // The names checked here are "payload" and "callback", so the error messages use those
	    // names rather than the parameter names.
	    assertNotNull(developerPayload, "payload");
	    assertNotNull(purchaseFinishedCallback, "callback");
	    
		OnPurchaseFinishedCallback callback = SimulatedBillingCallbackProxy.wrapProxy(purchaseFinishedCallback);
	    // Only the activity's class name is logged, not the activity itself.
	    FSdkTestLog.info("calling launchPurchaseFlow(" + Utils.className(activity) + ", " + itemId + ", " + itemType + ", " + developerPayload + ", " + callback + ")");
		flexionServer.launchPurchaseFlow(activity, itemId, itemType, developerPayload, callback);
	}

	@Override
	public void dispose()
	{
		// The server is disposed before the closing message is logged; the field is not cleared,
		// so later calls still go to the same server object.
		flexionServer.dispose();
		FSdkTestLog.info("Closing Flexion Billing Service!");
	}
	
	/**
	 * Throws IllegalArgumentException naming the argument; for example, a null itemIds gives
	 * "Argument 'itemIds' can not be null".
	 */
	private static void assertNotNull(Object something, String name)
	{
		if(something == null)
		{
			throw new IllegalArgumentException("Argument '" + name + "' can not be null");
		}
	}
}
