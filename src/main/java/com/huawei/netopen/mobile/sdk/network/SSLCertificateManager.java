package com.huawei.netopen.mobile.sdk.network;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import app.log.Logger2;

/**
 * TLS set-up of the two transports. The platform (HwHttpUrlConnecttion) trusts the certificates
 * the user accepted (HTTPSTrustManager); the gateway sockets (TCPUtils) trust the bundled
 * "trust.cer" (NearHTTPSTrustManager). Both are built on first use; reset() drops the platform
 * context so that a newly trusted certificate is read.
 */
public final class SSLCertificateManager {

    private static final String TAG = SSLCertificateManager.class.getName();

    private static SSLContext sslContext;

    private static X509TrustManager nearTrustManager;

    private SSLCertificateManager() {
    }

    /**
     * The platform's TLS context, or null when it can't be built.
     */
    public static synchronized SSLContext getSslContext() {
        if (sslContext == null) {
            try {
                SSLContext context = SSLContext.getInstance("TLSv1.2");
                context.init(null, new TrustManager[]{new HTTPSTrustManager()}, new SecureRandom());
                sslContext = context;
            } catch (GeneralSecurityException e) {
                Logger2.error(TAG, "getSslContext failed", e);
            }
        }
        return sslContext;
    }

    /**
     * The gateway trust manager, or null when it can't be built.
     */
    public static synchronized X509TrustManager getNearTrustManager() {
        if (nearTrustManager == null) {
            try {
                nearTrustManager = new NearHTTPSTrustManager();
            } catch (GeneralSecurityException | IllegalStateException e) {
                Logger2.error(TAG, "getNearTrustManager failed", e);
            }
        }
        return nearTrustManager;
    }

    public static synchronized void reset() {
        sslContext = null;
    }
}
