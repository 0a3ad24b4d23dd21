package com.huawei.netopen.common.util;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;

import app.log.Logger2;

/**
 * The Android key store that holds the RSA keys of RSAEncryptUtil and RSADecryptUtil. Where the
 * platform has no "AndroidKeyStore" (or it can't be opened), an empty in-memory store stands in:
 * it holds no entry, so those utilities find no key and give "".
 */
public final class KeyStoreUtil {

    private static final String TAG = KeyStoreUtil.class.getName();

    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";

    private static final KeyStoreUtil INSTANCE = new KeyStoreUtil();

    private KeyStore keyStore;

    private KeyStoreUtil() {
    }

    public static KeyStoreUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the store and, when it has no key under alias yet, creates a 2048-bit RSA key pair
     * there for OAEP encryption.
     */
    public synchronized void initKeyStore(String alias) {
        try {
            if (getKeyStore() == null || !ANDROID_KEY_STORE.equals(keyStore.getType()) || keyStore.containsAlias(alias)
                    || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA,
                    ANDROID_KEY_STORE);
            generator.initialize(new KeyGenParameterSpec.Builder(alias,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setKeySize(2048)
                    .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA1)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                    .build());
            generator.generateKeyPair();
        } catch (GeneralSecurityException | RuntimeException e) {
            Logger2.error(TAG, "initKeyStore failed", e);
        }
    }

    public synchronized KeyStore getKeyStore() {
        if (keyStore == null) {
            try {
                KeyStore androidStore = KeyStore.getInstance(ANDROID_KEY_STORE);
                androidStore.load(null);
                keyStore = androidStore;
                return keyStore;
            } catch (GeneralSecurityException | IOException | RuntimeException e) {
                Logger2.error(TAG, "getKeyStore failed", e);
            }
            try {
                KeyStore memoryStore = KeyStore.getInstance(KeyStore.getDefaultType());
                memoryStore.load(null, null);
                keyStore = memoryStore;
            } catch (GeneralSecurityException | IOException e) {
                Logger2.error(TAG, "getKeyStore failed", e);
            }
        }
        return keyStore;
    }
}
