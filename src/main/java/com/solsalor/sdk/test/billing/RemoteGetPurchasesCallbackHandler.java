/*
 * Reads purchase data from the remote test data service, hands it to a subclass's
 * executeLogicAfterGetFromRemote, and, once the simulated purchase completes, writes that same
 * data object back to the remote service before reporting to the caller's callback. onSuccess
 * builds updateRemotePurchaseCallback around the fetched data before running the subclass logic,
 * so the subclass can use it as the purchase callback. A failure to read or write remote data
 * becomes a REQUEST_FAILED error on the original callback.
 */
package com.solsalor.sdk.test.billing;

import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.OnPurchaseFinishedCallback;
import com.solsalor.sdk.billing.Purchase;

abstract class RemoteGetPurchasesCallbackHandler implements RemoteDataGateway.IRemotePurchasesDataCallback
{

	//state
	final Item item;
	/**
	 * In this class, item and payload are used only to label messages about failed write-backs.
	 */
	final String payload;
	final RemoteDataGateway remoteDataGateway;
	final SimulatedResponses simulatedResponses;
	final OnPurchaseFinishedCallback originalCallback;

	public RemoteGetPurchasesCallbackHandler(Item item,
			 								 String payload,
			 								 RemoteDataGateway remoteDataGateway,
			 								 SimulatedResponses simulatedResponses,
											 OnPurchaseFinishedCallback originalCallback) 
	{
		super();
		this.item = item;
		this.payload = payload;
		this.remoteDataGateway = remoteDataGateway;
		this.simulatedResponses = simulatedResponses;
		this.originalCallback = originalCallback;
	} 

	@Override
	public void onSuccess(SimulatedPurchasesDataRemote remoteData)
	{
		// Must be assigned before executeLogicAfterGetFromRemote runs, since the subclass logic
		// may read this field; until the first onSuccess it is null.
		updateRemotePurchaseCallback = new UpdateRemotePurchaseOnPurchaseFinishedCallback(remoteData);
		executeLogicAfterGetFromRemote(remoteData);
	}
	
	@Override
	public void onError(Exception reason)
	{
		FSdkTestLog.error("Failed to update purchases from remote flexion test data app", reason);
		originalCallback.onError(new TestBillingErrorImpl(BillingError.ResponseType.REQUEST_FAILED, "Failed to update purchases from remote flexion test data app"));
	}
	
	/**
	 * Replaced on every successful remote read, so it always wraps the data from the most recent
	 * read.
	 */
	UpdateRemotePurchaseOnPurchaseFinishedCallback updateRemotePurchaseCallback;
	
	/**
	 * Forwards a result to the original callback only after remoteData has been written back. The
	 * object written is the same instance that was given to executeLogicAfterGetFromRemote, so any
	 * changes made there are what gets stored.
	 */
	private class UpdateRemotePurchaseOnPurchaseFinishedCallback implements OnPurchaseFinishedCallback
	{
		final SimulatedPurchasesDataRemote remoteData;

		public UpdateRemotePurchaseOnPurchaseFinishedCallback(
				SimulatedPurchasesDataRemote remoteData)
		{
			this.remoteData = remoteData;
		}

		@Override
		public void onError(BillingError reason)
		{
			// A purchase error is passed on unchanged, and nothing is written back.
			originalCallback.onError(reason);
		}

		@Override
		public void onPending(final Purchase purchase)
		{
			// The pending purchase is reported only when the write succeeds; if the write fails,
			// the caller gets a REQUEST_FAILED error carrying the item and payload instead.
			remoteDataGateway.setRemotePurchasesData(remoteData, new RemoteDataGateway.IRemotePurchasesDataCallback()
			{
				@Override
				public void onSuccess(SimulatedPurchasesDataRemote data)
				{
					originalCallback.onPending(purchase);
				}

				@Override
				public void onError(Exception reason)
				{
					String errorStr = "Failed complete purchase on remote flexion test data app for " + item + ", payload: " + payload;
					FSdkTestLog.error(errorStr, reason);
					originalCallback.onError(new TestBillingErrorImpl(BillingError.ResponseType.REQUEST_FAILED, errorStr));
				}
			});
		}
		
		@Override
		public void onSuccess(final Purchase purchase)
		{
			// Same write-then-report order as onPending, but it ends in onSuccess instead.
			remoteDataGateway.setRemotePurchasesData(remoteData, new RemoteDataGateway.IRemotePurchasesDataCallback()
			{
				@Override
				public void onSuccess(SimulatedPurchasesDataRemote data)
				{
					originalCallback.onSuccess(purchase);
				}

				@Override
				public void onError(Exception reason)
				{
					String errorStr = "Failed complete purchase on remote flexion test data app for " + item + ", payload: " + payload;
					FSdkTestLog.error(errorStr, reason);
					originalCallback.onError(new TestBillingErrorImpl(BillingError.ResponseType.REQUEST_FAILED, errorStr));
				}
			});
		}

		@Override
		public void onUserCanceled()
		{
			// Nothing was bought, so nothing is written back.
			originalCallback.onUserCanceled();
		}
	}
	
	/**
	 * Called with the freshly read remote data, after updateRemotePurchaseCallback has been set;
	 * subclasses run their purchase step here.
	 */
	abstract void executeLogicAfterGetFromRemote(SimulatedPurchasesDataRemote remoteData);
	
}
