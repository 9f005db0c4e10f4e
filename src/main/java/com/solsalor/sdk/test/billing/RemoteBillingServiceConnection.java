/*
 * Lazily creates a single connection per process to the billing service of the test data app,
 * addressing it by action plus explicit package, and turns the bound binder into the service's
 * interface through its generated Stub.
 */
package com.solsalor.sdk.test.billing;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.solsalor.sdk.test.service.billing.FlexionSdkTestBillingApi;

/**
 * The one connection of this app to the billing service of the test data app.
 */
class RemoteBillingServiceConnection extends AbsRemoteServiceConnection<FlexionSdkTestBillingApi> {

	static final String TEST_DATA_APP_PACKAGE = "com.solsalor.sdk.test.service";
	static final String SERVICE_ACTION = "com.solsalor.sdk.test.service.billing.FlexionSdkTestBillingApi";

	private static RemoteBillingServiceConnection instance;

	private RemoteBillingServiceConnection(Context context) {
		super(context, new Intent(SERVICE_ACTION).setPackage(TEST_DATA_APP_PACKAGE));
	}

	static synchronized RemoteBillingServiceConnection getInstance(Context context) {
		if (instance == null) {
			// The application context is kept so the singleton does not hold an activity; the
			// first caller's context is the one used for good.
			instance = new RemoteBillingServiceConnection(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	FlexionSdkTestBillingApi asInterface(IBinder binder) {
		return FlexionSdkTestBillingApi.Stub.asInterface(binder);
	}
}
