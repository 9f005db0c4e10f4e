/*
 * Wraps calls to the remote test billing app. Each of the four get and set methods starts a new
 * thread that connects through the RemoteBillingServiceConnection singleton. Once connected, the
 * method reads or writes purchases or items under this app's package name and reports through the
 * given callback. Every method returns at once, and the outcome arrives only through the callback.
 * A timeout becomes a TimeoutException passed to onError, and exceptions from the API call go to
 * handleError.
 */
package com.solsalor.sdk.test.billing;

import android.content.Context;

import com.solsalor.sdk.test.service.billing.FlexionSdkTestBillingApi;

import java.util.concurrent.TimeoutException;

class RemoteDataGateway {

	private final Context context;
	
	interface IRemoteItemsDataCallback extends IRemoteDataErrorCallback {
		void onSuccess(SimulatedItemsDataRemote remote);
	}

	
	interface IRemotePurchasesDataCallback extends IRemoteDataErrorCallback {
		void onSuccess(SimulatedPurchasesDataRemote remote);
	}
	
	
	/**
	 * The shared error half of both callback types, which lets handleError accept either one.
	 */
	private interface IRemoteDataErrorCallback {
		void onError(Exception e);
	}

	
	RemoteDataGateway(Context context) {
		this.context = context;
	}

	/**
	 * The package name identifies this app in every remote get and set call.
	 */
	String getAppId() {
		return context.getPackageName();
	}

	void getRemotePurchasesData(final IRemotePurchasesDataCallback callback) {
		log("calling getRemotePurchasesData...");
		connect(new AbsRemoteServiceConnection.IRemoteConnection<FlexionSdkTestBillingApi>() {
			@Override
			public void onTimeout() {
				callback.onError(new TimeoutException("Connection to remote test app timed out!"));
			}
			
			@Override
			public void onConnected(FlexionSdkTestBillingApi api) {
				try {
					final SimulatedPurchasesDataRemote remoteData = new SimulatedPurchasesDataRemote(api.getPurchases(getAppId()));
					log("getRemotePurchasesData - success! remote app returned :[" + remoteData + "]");
					if (callback != null) {
						callback.onSuccess(remoteData);
					}
				} catch (Exception e) {
					log("getRemotePurchasesData - failed! remote call failed due to: " + e.getMessage());
					handleError(callback, e);
				}
			}
		});
	}
	
	
	/**
	 * Only this method's timeout path checks for a null callback; the other three methods call
	 * onError on timeout without a check, so they need a non-null callback.
	 */
	void setRemotePurchasesData(final SimulatedPurchasesDataRemote remote, final IRemotePurchasesDataCallback callback) {
		log("calling setRemotePurchasesData([" + remote + "])");
		connect(new AbsRemoteServiceConnection.IRemoteConnection<FlexionSdkTestBillingApi>() {
			@Override
			public void onTimeout() {
				if (callback != null) {
					callback.onError(new TimeoutException("Connection to remote test app timed out!"));
				}
			}
			
			@Override
			public void onConnected(FlexionSdkTestBillingApi api) {
				try {
					api.setPurchases(getAppId(), remote.toParcelablePurchases());
					log("setRemotePurchasesData - success!");
					if (callback != null) {
						// On success the same object that was passed in is handed back; nothing is
						// re-read from the remote app.
						callback.onSuccess(remote);
					}
				} catch (Exception ex) {
					log("setRemotePurchasesData - failed! due to: " + ex.getMessage());
					handleError(callback, ex);
				}
			}
		});
	}
	
	
	void getRemoteItemsData(final IRemoteItemsDataCallback callback) {
		log("calling getRemoteItemsData...");
		connect(new AbsRemoteServiceConnection.IRemoteConnection<FlexionSdkTestBillingApi>() {
			@Override
			public void onTimeout() {
				callback.onError(new TimeoutException("Connection to remote test app timed out!"));
			}
			
			@Override
			public void onConnected(FlexionSdkTestBillingApi api) {
				try {
					final SimulatedItemsDataRemote remoteData = new SimulatedItemsDataRemote(api.getItems(getAppId()));
					log("getRemoteItemsData - success! remote app returned :[" + remoteData + "]");
					if (callback != null) {
						callback.onSuccess(remoteData);
					}
				} catch (Exception e) {
					log("getRemoteItemsData - failed! remote call failed due to: " + e.getMessage());
					handleError(callback, e);
				}
			}
		});
	}
	
	
	void setRemoteItemsData(final SimulatedItemsDataRemote remote, final IRemoteItemsDataCallback callback) {
		log("calling setRemoteItemsData([" + remote + "])");
		connect(new AbsRemoteServiceConnection.IRemoteConnection<FlexionSdkTestBillingApi>() {
			@Override
			public void onTimeout() {
				callback.onError(new TimeoutException("Connection to remote test app timed out!"));
			}
			
			@Override
			public void onConnected(FlexionSdkTestBillingApi api) {
				try {
					api.setItems(getAppId(), remote.toParcelableItems());
					log("setRemoteItemsData - success!");
					if (callback != null) {
						callback.onSuccess(remote);
					}
				} catch (Exception ex) {
					log("setRemoteItemsData - failed! due to: " + ex.getMessage());
					handleError(callback, ex);
				}
			}
		});
	}
	
	
	/**
	 * With no callback the failure is only printed as a stack trace, so a caller that passed null
	 * never learns of it.
	 */
	private void handleError(IRemoteDataErrorCallback callback, Exception e) {
		if (callback != null) {
			callback.onError(e);
		} else {
			e.printStackTrace();
		}
	}

	/**
	 * Starts a fresh thread for each request and returns at once; the singleton connection then
	 * calls the handler's onConnected or onTimeout.
	 */
	private void connect(final AbsRemoteServiceConnection.IRemoteConnection<FlexionSdkTestBillingApi> remoteConnection) {
		(new Thread(new Runnable() {

			@Override
			public void run() {
				RemoteBillingServiceConnection.getInstance(context).connect(remoteConnection);
			}
		})).start();

	}

	/**
	 * Closes the connection held by the RemoteBillingServiceConnection singleton that all four
	 * request methods go through.
	 */
	public void closeConnection() {
		RemoteBillingServiceConnection.getInstance(context).closeConnection();
	}

	private static void log(String s) {
		FSdkTestLog.debug("Flexion Test Remote-gateway: " + s);
	}
}
