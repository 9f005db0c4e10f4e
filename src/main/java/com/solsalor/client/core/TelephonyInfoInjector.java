/*
 * Gives every ITelephonyInfoAware object the telephony service's info, and leaves all other
 * objects untouched.
 */
package com.solsalor.client.core;

import com.solsalor.shared.DependencyInjector;
import com.solsalor.shared.core.ITelephonyInfoAware;

public class TelephonyInfoInjector implements DependencyInjector {

    private final ITelephonyService telephonyService;

    public TelephonyInfoInjector(ITelephonyService telephonyService) {
        this.telephonyService = telephonyService;
    }

    @Override
    public void accept(Object object) {
        // getInfo is called once for each aware object, so each one gets the info as it stands at
        // the moment of its injection.
        if (object instanceof ITelephonyInfoAware) {
            ((ITelephonyInfoAware) object).acceptTelephonyInfo(telephonyService.getInfo());
        }
    }
}
