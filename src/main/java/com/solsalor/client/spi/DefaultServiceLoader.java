/*
 * Service registry built from a fixed static table that maps a service type to provider names, and
 * each provider to a factory class name. Lookups return provider names. Loading instantiates the
 * factory by reflection through its no-argument constructor and calls create on it. load and
 * loadAll throw ServiceLoadingException for an unknown type, an unknown provider or a failing
 * factory.
 */
package com.solsalor.client.spi;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DefaultServiceLoader implements ServiceLoader {
	
	/**
	 * Raw map from type to a map of provider name to factory class name; this class fills it only
	 * in the static block.
	 */
	private static final Map providersByType;
	
	static {
		providersByType = new HashMap();
		
		// Each type gets its own inner map before any provider is put into it; the last billing
		// put reuses the map created here.
		providersByType.put("billing", new HashMap());
		((Map)providersByType.get("billing")).put("paypal", "com.solsalor.sdk.billing.paypal.PayPalBillingServiceFactory");
		((Map)providersByType.get("billing")).put("fortumo", "com.solsalor.sdk.billing.fortumo.FortumoBillingServiceFactory");

		providersByType.put("analytics", new HashMap());
		((Map)providersByType.get("analytics")).put("flurry", "com.solsalor.sdk.analytics.flurry.FlurryAnalyticServiceFactory");

		((Map)providersByType.get("billing")).put("promotion", "com.solsalor.sdk.billing.promotion.inappitem.PromotionBillingServiceFactory");
	}
	
	public DefaultServiceLoader() {
	}
		
	/**
	 * Any failure in class lookup, instantiation, the cast to ServiceFactory or create is reported
	 * as a ServiceLoadingException naming the factory class.
	 */
	private Service createService(String factoryClassName) throws ServiceLoadingException {
		try {
			return ((ServiceFactory) Class.forName(factoryClassName).newInstance()).create();
		} catch (Exception e) {
			throw new ServiceLoadingException("Could not create service via factory: '" + factoryClassName + "'");
		}
	}
	
	@Override
	public Map getAllProviders() {
		Map map = new HashMap();
		Set entries = providersByType.entrySet();
		for (Iterator iter = entries.iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			map.put(entry.getKey(), ((Map) entry.getValue()).keySet());
		}
		
		return map;
	}

	@Override
	public Set getProviders(String serviceType) {
		Map providers = (Map) providersByType.get(serviceType);
		
		// An unknown type gives an empty immutable set rather than an exception.
		return providers == null ? Collections.emptySet() : providers.keySet();
	}
	
	@Override
	public Service load(String serviceType, String provider) throws ServiceLoadingException {
		Map providers = (Map)providersByType.get(serviceType);
		if (providers == null) {
			throw new ServiceLoadingException("No providers found for type: '" + serviceType + "'");
		}
		
		String factoryClassName = (String) providers.get(provider);
		if (factoryClassName == null) {
			throw new ServiceLoadingException("No factory class name found for provider: '" + provider + "'");
		}
		
		return createService(factoryClassName);
	}
	
	@Override
	public Set loadAll(String serviceType) throws ServiceLoadingException {		
		Map providers = (Map)providersByType.get(serviceType);
		if (providers == null) {
			throw new ServiceLoadingException("No providers found for type: '" + serviceType + "'");
		}
		
		Set result = new HashSet();
		
		Collection factoryClassNames = providers.values();
		for (Iterator iter = factoryClassNames.iterator(); iter.hasNext();) {
			String factoryClassName = (String) iter.next();
			result.add(createService(factoryClassName));
		}
		
		return result;
	}
	
}
