/*
 * Derives AES keys from strings by password-based key derivation and uses them to encrypt or
 * decrypt byte arrays through a security provider registered under the name BC. getServerKey and
 * getClientKey build the key strings by joining two parts with a hyphen. For each encrypt or
 * decrypt call, transcode swaps the globally registered BC provider for the one passed to the
 * constructor and runs the cipher. It then puts back whichever BC provider was registered when
 * this Encryptor was built.
 */
package com.solsalor.shared.core.encryption;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public final class Encryptor {

    /**
     * Prefix of the server key; servers and clients must use the same value.
     */
    private static final String COMMON_CRYPTO_KEY = "DeflectorShield";
    /** Arbitrary label; as long as all servers and clients use the same value, it will work. */
    private static final byte[] SALT_BYTES;
    static {
        try {
            SALT_BYTES = "YjIxUFkzVTBlVE4wWWpFeGIzRjNhbk0xTlRWNFlYQnZPSEl3Y1RN".getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
    private static final int KEY_LENGTH = 128;
    private static final int ITERATION_COUNT = 53;

    private static final String PROVIDER_NAME = "BC";
    /**
     * Resolves to PBEWITHSHA256AND128BITAES-CBC-BC, and the same string names both the cipher and
     * the key factory, so the two always agree.
     */
    private static final String ENCRYPTION_ALGORITHM = "PBEWITHSHA256AND" + KEY_LENGTH + "BIT" + "AES-CBC"
        + '-' + PROVIDER_NAME;


    private final Provider flexionProvider;
    /**
     * May be null.
     */
    private final Provider defaultProvider;


    public Encryptor(final Provider flexionProvider) {
        this.flexionProvider = flexionProvider;
        // Captured once at construction; reinstateDefaultProvider restores this instance, not
        // whatever is registered at the time of each call.
        this.defaultProvider = Security.getProvider(PROVIDER_NAME);
    }


    public String getServerKey(final String supplyKeyId) {
        // Example: supplyKeyId "42" gives "DeflectorShield-42", and getClientKey joins its two
        // arguments the same way; a null argument throws NullPointerException on length().
        StringBuilder s = new StringBuilder(COMMON_CRYPTO_KEY.length() + 1 + supplyKeyId.length());
        s.append(COMMON_CRYPTO_KEY);
        s.append('-').append(supplyKeyId);
        return s.toString();
    }

    public String getClientKey(final String supplyKey, final String conversationKey) {
        StringBuilder s = new StringBuilder(supplyKey.length() + 1 + conversationKey.length());
        s.append(supplyKey);
        s.append('-').append(conversationKey);
        return s.toString();
    }

    public byte[] decrypt(final String key, final byte[] encryptedMessage) throws GeneralSecurityException {
        return transcode(key.toCharArray(), encryptedMessage, Cipher.DECRYPT_MODE);
    }

    public byte[] encrypt(final String key, final byte[] clearMessage) throws GeneralSecurityException {
        return transcode(key.toCharArray(), clearMessage, Cipher.ENCRYPT_MODE);
    }

    /**
     * Synchronized so that two calls on the same Encryptor do not interleave the provider swap;
     * the finally block restores the default provider even when the cipher or key factory throws.
     */
    private synchronized byte[] transcode(final char[] key, final byte[] message, final int mode) throws GeneralSecurityException {
        replaceFlexionProvider();
        try {
            Cipher cipher = Cipher.getInstance(ENCRYPTION_ALGORITHM, PROVIDER_NAME);
            cipher.init(mode, getSecureKey(key));

            return cipher.doFinal(message);
        } finally {
            reinstateDefaultProvider();
        }
    }


    private synchronized void replaceFlexionProvider() {
        // remove whatever provider is registered under the name, then install the Flexion one
        Security.removeProvider(PROVIDER_NAME);
        Security.addProvider(flexionProvider);
    }

    private synchronized void reinstateDefaultProvider() {
        // Removing first drops the swapped-in provider; if no BC provider was registered at
        // construction, the name is left unregistered.
        Security.removeProvider(PROVIDER_NAME);
        if (defaultProvider != null) {
            Security.addProvider(defaultProvider);
        }
    }

    private SecretKey getSecureKey(final char[] password) throws GeneralSecurityException {
        final KeySpec keySpec = new PBEKeySpec(password, SALT_BYTES, ITERATION_COUNT, KEY_LENGTH);

        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(ENCRYPTION_ALGORITHM, PROVIDER_NAME);
        return secretKeyFactory.generateSecret(keySpec);
    }

}
