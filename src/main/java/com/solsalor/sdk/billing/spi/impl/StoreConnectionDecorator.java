/*
 * Base decorator for providers backed by an external store app that is reached over a bound
 * Android service. connect binds using the subclass's intent. The connection callback turns the
 * binder into a stub with getServiceStub and passes it to the decorated provider, and dispose
 * unbinds. Each billing call first waits briefly for that stub, so a call made just after connect
 * can still succeed once binding completes. Purchases go to the purchase flow delegate, which
 * receives the same client and billing contexts as this class.
 */
package com.solsalor.sdk.billing.spi.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcelable;
import android.util.Log;

import com.solsalor.client.core.IClientContext;
import com.solsalor.sdk.billing.BillingErrorImpl;
import com.solsalor.sdk.billing.IBillingContext;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.spi.BillingServiceProvider;
import com.solsalor.sdk.billing.spi.BillingServiceProviderException;
import com.solsalor.sdk.billing.spi.PurchaseFlowCallback;
import com.solsalor.shared.IId;
import com.solsalor.shared.core.type.IntegerValue;

import java.util.List;
import java.util.Map;

public abstract class StoreConnectionDecorator<S extends IInterface, T extends Parcelable> extends DefaultBillingServiceDecorator<BillingServiceWithStore<S>> {
	/**
	 * Together with the retry count, this caps the sleeping in waitForConnection at 5 × 200 ms = 1
	 * second.
	 */
	private static final long REMOTE_CONNECT_WAIT_TIME_IN_MILLIS = 200L;
	private static final int REMOTE_CONNECT_CHECK_RETRIES = 5;

	
	private ServiceConnection serviceConnection;
	/**
	 * Set by onServiceConnected and cleared by onServiceDisconnected or dispose; null means there
	 * is no usable stub.
	 */
	protected S storeService;
	protected int channelId;
	
	protected final PurchaseFlowDelegate<T> purchaseFlowDelegate;
	
	protected StoreConnectionDecorator(BillingServiceWithStore<S> decorated, PurchaseFlowDelegate<T> purchaseFlowDelegate) {
		super(decorated);
		
		this.purchaseFlowDelegate = purchaseFlowDelegate;
	}
	
	@Override
	public void acceptClientContext(IClientContext clientContext) {
		super.acceptClientContext(clientContext);		
		// The channel id is read from client memory and is 0 when none is stored.
		channelId = clientContext.getMemory().getIntegerValue(IId.INT_VALUE_CHANNEL_ID, IntegerValue.ZERO).getValue();
		purchaseFlowDelegate.acceptClientContext(clientContext);
	}
	
	@Override
	public void acceptBillingContext(IBillingContext billingContext) {
		super.acceptBillingContext(billingContext);
		purchaseFlowDelegate.acceptBillingContext(billingContext);
	}

	@Override
	public boolean isInstalled() {
		PackageManager packageManager = clientContext.getAppContext().getPackageManager();
		boolean isInstalled;
		try {
			// Only whether the lookup succeeds matters; a missing package throws
			// NameNotFoundException and the method returns false.
			packageManager.getApplicationInfo(getStorePackageName(), PackageManager.GET_META_DATA);
			isInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			isInstalled = false;
		}
		
		return isInstalled;
	}

	@Override
	public boolean connect() {				
		// Each connect creates a new connection object, and that object is the one dispose later
		// unbinds.
		serviceConnection = createServiceConnection();

		// A true result only means binding has started; storeService stays null until
		// onServiceConnected runs.
		return clientContext.getAppContext().bindService(getStoreServiceIntent(), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	private ServiceConnection createServiceConnection() {
		return new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				storeService = null;
			}
	
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				storeService = getServiceStub(service);
				
				// The decorated provider receives the same stub that this class checks in
				// waitForConnection.
				decorated.setStoreService(storeService);
			}
		};
	}

	@Override
	public void dispose() {
		// Skipped when no stub is held, for example before onServiceConnected has run or after
		// onServiceDisconnected.
		if (storeService != null) {
			clientContext.getAppContext().unbindService(serviceConnection);
			
			storeService = null;
		}
	}
	
	protected void waitForConnection() throws BillingServiceProviderException {
		//depending on the order of booting, an exception might be thrown before service is initialized 
		//by ServiceConnection.  This is an attempt to get it the inventory in such cases
		int retries = REMOTE_CONNECT_CHECK_RETRIES;
		// Example: if the stub arrives after 450 ms, the loop sleeps three times (600 ms) and
		// exits with retries at 2. An interrupt skips the decrement, so that attempt does not
		// count.
		while(serviceIsNotInitialised() && retries > 0){
			try {
				Thread.sleep(REMOTE_CONNECT_WAIT_TIME_IN_MILLIS);
				retries--;
			} catch (InterruptedException e) {			
			}
		}
		// Checked once more after the loop because the stub may have arrived during the last
		// sleep.
		if(serviceIsNotInitialised() ){
			throw new BillingServiceProviderException(BillingErrorImpl.error("Could not connect to service!"));
		}
	}

	private boolean serviceIsNotInitialised() {
		return storeService == null;
	}
	

	@Override
	public boolean isBillingSupported(ItemType itemType) throws BillingServiceProviderException {
		waitForConnection();
		return decorated.isBillingSupported(itemType);
	}

	@Override
	public Map<String, Purchase> getPurchases(ItemType itemType, List<String> itemIds) throws BillingServiceProviderException {
		waitForConnection();
		Log.d(getClass().getSimpleName(), "Getting purchases from store [itemType: " + itemType + " ,itemIds: " + itemIds + "]");				
		return decorated.getPurchases(itemType, itemIds);
	}

	@Override
	public Map<String, Item> getItemDetails(ItemType itemType, List<String> itemIds) throws BillingServiceProviderException {
		waitForConnection();
		Log.d(getClass().getSimpleName(), "Getting item details from store [itemType: " + itemType + " ,itemIds: " + itemIds + "]");		
		return decorated.getItemDetails(itemType, itemIds);
	}
	
	@Override
	public void consumePurchase(String purchaseId) throws BillingServiceProviderException {
		waitForConnection();
		decorated.consumePurchase(purchaseId);
	}
	
	
	@Override
	public Intent initiatePurchaseFlow(String itemId, ItemType itemType, String developerPayload, Map<String, ?> parameters,
			PurchaseFlowCallback purchaseFlowListener) throws BillingServiceProviderException {
		waitForConnection();
		Log.d(getClass().getSimpleName(), "Getting purchase flow intent from store [itemType: " + itemType + " ,itemId: " + itemId + "]");	
		// The purchase goes to the flow delegate, which builds the intent; the decorated provider
		// is not called for purchases.
		return purchaseFlowDelegate.initiatePurchaseFlow(itemId, itemType, developerPayload, parameters, purchaseFlowListener);
	}

	@Override
	public BillingServiceProviderType getType() {
		// Reports EXTERNAL_STORE for every subclass.
		return BillingServiceProviderType.EXTERNAL_STORE;
	}
	
	/**
	 * Subclasses convert the binder received in onServiceConnected into the store's interface type
	 * S.
	 */
	public abstract S getServiceStub(IBinder service);
	
	public abstract String getStorePackageName();

	public abstract Intent getStoreServiceIntent();

}
