/*
 * Hands the current network state from IDeviceInfo to objects that receive dependencies through
 * this injector.
 */
package com.solsalor.client.core;

import com.solsalor.shared.DependencyInjector;
import com.solsalor.shared.core.IDeviceInfo;
import com.solsalor.shared.core.INetworkAware;

public class NetworkStatusInjector implements DependencyInjector {

  private final IDeviceInfo deviceInfo;

  public NetworkStatusInjector(final IDeviceInfo deviceInfo) {
    this.deviceInfo = deviceInfo;
  }

  /** {@inheritDoc} */
  @Override
  public void accept(final Object object) {
    // Other objects are ignored; the state is read anew on each call rather than cached.
    if (object instanceof INetworkAware) {
      ((INetworkAware) object).setNetworkState(this.deviceInfo.getNetworkState());
    }
  }

}
