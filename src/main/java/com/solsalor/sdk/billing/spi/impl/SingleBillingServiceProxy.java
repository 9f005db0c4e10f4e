/*
 * Wraps a single billing provider taken from the service loader. The constructor picks the first
 * provider registered for the billing service type, records it as available, loads it, wraps it in
 * AccessControlServiceDecorator and has the registry inject its dependencies. getProvider,
 * isInstalled, connect and dispose pass straight through. Each billing operation first makes sure
 * a one-time initialisation action has run through the executor, and that action is retried on
 * later calls until one succeeds.
 */
package com.solsalor.sdk.billing.spi.impl;

import android.content.Intent;
import android.util.Log;

import com.solsalor.client.flow.IActionExecutorService;
import com.solsalor.client.spi.ServiceLoader;
import com.solsalor.client.spi.ServiceLoadingException;
import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.BillingErrorImpl;
import com.solsalor.sdk.billing.BillingException;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.cache.ISDKAvailabilityCache;
import com.solsalor.sdk.billing.flow.InitSdkFatAction;
import com.solsalor.sdk.billing.spi.BillingServiceProvider;
import com.solsalor.sdk.billing.spi.BillingServiceProviderException;
import com.solsalor.sdk.billing.spi.PurchaseFlowCallback;
import com.solsalor.shared.IRegistry;
import com.solsalor.shared.flow.server.IdentifyAction;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Deprecated
public class SingleBillingServiceProxy implements BillingServiceProvider {
	
	private static final String SERVICE_TYPE_BILLING = "billing";

	private final BillingServiceProvider proxied;
	private final IActionExecutorService clientFlowManager;
	/**
	 * Volatile so a success recorded on one thread is seen by calls on other threads; it only ever
	 * changes from false to true.
	 */
	private volatile boolean isIdentified = false;
	
	public SingleBillingServiceProxy(IRegistry registry, ServiceLoader serviceLoader, ISDKAvailabilityCache sdkAvailabilityCache, IActionExecutorService clientFlowManager) {
		this.clientFlowManager = clientFlowManager;
		
		// Resolved before the try block so the error message can name it; an empty provider set
		// throws IllegalStateException here, not BillingException.
		String selectedSdk = getWrappedInSdk(serviceLoader);
		
		try {
			sdkAvailabilityCache.registerAvailableSdk(selectedSdk);
			
			BillingServiceProvider delegate = (BillingServiceProvider) serviceLoader.load(SERVICE_TYPE_BILLING, selectedSdk);
			// Every call below goes through this decorator, never through the raw loaded provider.
			proxied = new AccessControlServiceDecorator(delegate);
			registry.injectDependencies(this.proxied);
		} catch (ServiceLoadingException ex) {
			Log.e(this.getClass().getSimpleName(), "Couldn't load service provider '"
					+ selectedSdk + "':" + ex.getMessage(), ex);
			throw new BillingException("Couldn't load service provider '"
					+ selectedSdk + "'");
		}
		
	}

	@Override
	public String getProvider() {
		return proxied.getProvider();
	}

	@Override
	public boolean isInstalled() {
		return proxied.isInstalled();
	}

	@Override
	public boolean connect() {
		return proxied.connect();
	}

	@Override
	public void dispose() {
		proxied.dispose();
	}

	@Override
	public boolean isBillingSupported(ItemType itemType) throws BillingServiceProviderException {
		// Billing operations need initialisation first; the four lifecycle methods above skip it.
		verifyAndPerformInitialisationIfNeeded();
		return proxied.isBillingSupported(itemType);
	}

	@Override
	public Map<String, Purchase> getPurchases(ItemType itemType, List<String> itemIds) throws BillingServiceProviderException {
		verifyAndPerformInitialisationIfNeeded();
		return proxied.getPurchases(itemType, itemIds);
	}
	@Override
	public Map<String, Item> getItemDetails(ItemType itemType, List<String> itemIds) throws BillingServiceProviderException {
		verifyAndPerformInitialisationIfNeeded();
		return proxied.getItemDetails(itemType, itemIds);
	}
	
	@Override
	public void consumePurchase(String purchaseId) throws BillingServiceProviderException {		
		verifyAndPerformInitialisationIfNeeded();
		proxied.consumePurchase(purchaseId);
	}

	@Override
	public Intent initiatePurchaseFlow(String itemId, ItemType itemType,
			String developerPayload, Map<String, ?> parameters,
			PurchaseFlowCallback purchaseFlowListener)
			throws BillingServiceProviderException {		
		verifyAndPerformInitialisationIfNeeded();
		return proxied.initiatePurchaseFlow(itemId, itemType, developerPayload, parameters, purchaseFlowListener);
	}

	@Override
	public BillingServiceProviderType getType() {
		// Reports UNDEFINED rather than the wrapped provider's own type.
		return BillingServiceProviderType.UNDEFINED;
	}
	
	private String getWrappedInSdk(ServiceLoader serviceLoader) {
		Set<String> sdks = serviceLoader.getProviders(SERVICE_TYPE_BILLING);
		
		if (sdks.isEmpty()) {
			throw new IllegalStateException("No SDK found!");
		}
		
		// With more than one provider, which one is used depends on the iteration order of the
		// returned set.
		return sdks.iterator().next();
	}

	private void verifyAndPerformInitialisationIfNeeded() throws BillingServiceProviderException {
		// Once the flag is true this returns at once, so initialisation costs only one volatile
		// read per call after the first success.
		if (!isIdentified) {
			
			FlexionErrorMapper errorMapper = new FlexionErrorMapper();
			
			doInit(errorMapper);
		
			// once doInit() succeeds isIdentified will be true
			if (!isIdentified) {
				// throw unavailable error here
				BillingErrorImpl error = new BillingErrorImpl(BillingError.ResponseType.BILLING_UNAVAILABLE);
				throw new BillingServiceProviderException(error);
			}
		}
	}

	private void doInit(FlexionErrorMapper errorMapper) throws BillingServiceProviderException {
		try {
			// One hard-coded provider name gets only an SDK initialisation action for that single
			// SDK; every other provider gets a full identify action.
			if ("fortumo".equals(this.proxied.getProvider())) {
				// fortumo only gets its SDK initialised instead of a full identify
				InitSdkFatAction initSdkFatAction = new InitSdkFatAction();

				Set<String> sdks = new HashSet<String>();
				sdks.add("fortumo");

				initSdkFatAction.sdks = sdks;				
				
				this.clientFlowManager.execute(initSdkFatAction);
			} else {			
				this.clientFlowManager.execute(new IdentifyAction());
			}
			
			// Reached only when execute returns without throwing, so a failed action leaves the
			// flag false and the next billing call tries again.
			isIdentified = true;			
	
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "failed to do initialise billing", e);
			// Every exception, runtime ones included, is replaced by the mapper's translation of a
			// client-server interaction failure; the original cause appears only in the log.
			throw errorMapper.mapError(new com.solsalor.shared.Error(com.solsalor.shared.Error.CODE_CLIENT_SERVER_INTERACTION_FAILED));
		}
	}
	
}
