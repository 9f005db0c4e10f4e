/*
 * Dependency injector that hands the service loader's full provider map, from service type to
 * provider names, to any object implementing IAvailableServiceProvidersAware; other objects are
 * left untouched.
 */
package com.solsalor.client.spi;

import com.solsalor.sdk.billing.IAvailableServiceProvidersAware;
import com.solsalor.shared.DependencyInjector;

public class AvailableServicesInjector implements DependencyInjector {

	private final ServiceLoader serviceLoader;
	
	public AvailableServicesInjector(ServiceLoader serviceLoader) {
		this.serviceLoader = serviceLoader;
	}

	@Override
	public void accept(Object injectable) {
		if (injectable instanceof IAvailableServiceProvidersAware) {
			((IAvailableServiceProvidersAware) injectable).acceptAvailableServiceProviders(serviceLoader.getAllProviders());
		}
	}

}
