/*
 * Adds nothing to BaseHTTPSTrustManager; its constructor implicitly runs the parent's keystore
 * setup.
 */
package com.huawei.netopen.mobile.sdk.network;

import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

public class HTTPSTrustManager extends BaseHTTPSTrustManager {

    public HTTPSTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
    }

}
