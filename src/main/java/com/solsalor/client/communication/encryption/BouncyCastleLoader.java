package com.solsalor.client.communication.encryption;

import android.content.Context;

import java.security.Provider;

/**
 * Loads the "BC" provider that memory's encryption needs. DexLoader loads parent-first, so the
 * provider on the application's class path is the one that loads.
 */
public class BouncyCastleLoader {

    private static final String PROVIDER_CLASS = "org.bouncycastle.jce.provider.BouncyCastleProvider";

    public static Provider loadProvider(Context context) {
        try {
            return (Provider) new DexLoader(context).load("bc/bcprov.bin", PROVIDER_CLASS).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Could not load the encryption provider", e);
        }
    }
}
