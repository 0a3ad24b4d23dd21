/*
 * Validates TLS peers against a keystore rebuilt from certificates that were serialized into
 * shared preferences under "https_certificate". The constructor loads that keystore, passes it to
 * the platform TrustManagerFactory and keeps the first X509TrustManager it returns. Client checks
 * and accepted issuers go straight to that manager. Server checks first reject any certificate in
 * the chain that is outside its validity period, then ask the delegate. If the delegate rejects
 * the chain, the chain may be handed to the SDK's untrusted-server callback before the check
 * fails.
 */
package com.huawei.netopen.mobile.sdk.network;

import com.huawei.netopen.common.util.BaseSharedPreferences;
import com.huawei.netopen.common.util.LocalTokenManager;
import app.log.Logger2;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.common.util.Util;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.network.security.HwCertificate;
import com.huawei.netopen.mobile.sdk.network.security.UntrustServerNotifyCallback;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class BaseHTTPSTrustManager implements X509TrustManager {

    private static final String className = BaseHTTPSTrustManager.class.getName();
    /**
     * Set once by the constructor. Every check method delegates to it, so the constructor must
     * have returned normally before any check is made.
     */
    private X509TrustManager trustManager = null;

    /**
     * Instantiate TrustManager
     *
     * @throws NoSuchAlgorithmException
     * @throws KeyStoreException
     */
    public BaseHTTPSTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory
                .getDefaultAlgorithm());
        // If loadHttpsKeyStore returns null after a load failure, the factory uses its default
        // trust source instead of the stored certificates.
        trustManagerFactory.init(loadHttpsKeyStore());
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        if (trustManagers.length == 0) {
            throw new NoSuchAlgorithmException("no trust manager found");
        }
        // Only the first X509TrustManager is kept. If the factory returns managers but none of
        // that type, the constructor fails with KeyStoreException.
        for (int i = 0; i < trustManagers.length; ++i) {
            if (trustManagers[i] instanceof X509TrustManager) {
                this.trustManager = (X509TrustManager) trustManagers[i];
                return;
            }
        }
        throw new KeyStoreException("Couldn't initialize");
    }

    private static KeyStore loadHttpsKeyStore() {
        KeyStore keyStore;
        try {
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty in-memory keystore, which is required
            // before entries can be added.
            keyStore.load(null, null);
            String certificatesInfo = BaseSharedPreferences.getString("https_certificate");
            // A missing stored value, or one that does not deserialize, yields the empty keystore
            // rather than null.
            if (StringUtils.isEmpty(certificatesInfo)) {
                return keyStore;
            }
            Object object = Util.string2SerializeObject(certificatesInfo);
            if (object == null) {
                return keyStore;
            }
            Certificate[] certificates = (Certificate[]) object;
            for (int i = 0; i < certificates.length; i++) {
                Certificate certificate = certificates[i];
                try {
                    // Aliases follow array position, so a stored array of three certificates
                    // becomes https0, https1 and https2. An entry that fails is logged and skipped
                    // so the rest still load.
                    keyStore.setCertificateEntry("https" + i, certificate);
                } catch (KeyStoreException e) {
                    Logger2.error(className, "setCertificateEntry KeyStoreException", e);
                }
            }
        } catch (CertificateException e) {
            // Any failure creating or loading the keystore returns null, which the constructor
            // then passes to init.
            Logger2.error(className, "getHttpsKeyStore CertificateException", e);
            return null;
        } catch (NoSuchAlgorithmException e) {
            Logger2.error(className, "getHttpsKeyStore NoSuchAlgorithmException", e);
            return null;
        } catch (KeyStoreException e) {
            Logger2.error(className, "getHttpsKeyStore KeyStoreException", e);
            return null;
        } catch (IOException e) {
            Logger2.error(className, "getHttpsKeyStore IOException", e);
            return null;
        }
        return keyStore;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        trustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Each certificate, the root included, is checked against the current time before the
        // delegate builds the chain. An expired or not-yet-valid one fails fast with a wrapping
        // CertificateException, and the callback is never reached.
        for (X509Certificate certificate : chain) {
            try {
                certificate.checkValidity();
            } catch (CertificateExpiredException | CertificateNotYetValidException e) {
                Logger2.error(className, "Server certificates invalid", e);
                throw new CertificateException("Certificates invalid", e);
            }

        }
        try {
            trustManager.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            UntrustServerNotifyCallback checkSeverFailNotifyCallback = HwNetopenMobileSDK.getUntrustServerNotifyCallback();
            // The callback fires only when one is registered, the session is not a local login,
            // and the chain differs from the certificate the SDK already holds. A chain already
            // recorded there is not reported again.
            if (null != checkSeverFailNotifyCallback && !LocalTokenManager.isLocalLogin()
                    && (HwNetopenMobileSDK.getHwCertificate() == null
                    || !HwNetopenMobileSDK.getHwCertificate().equals(new HwCertificate(chain)))) {
                checkSeverFailNotifyCallback.untrustServerNotify(new HwCertificate(chain));
            }
            // The exception is thrown whether or not the callback ran, so the handshake still
            // fails, and the delegate's error is kept as the cause.
            throw new CertificateException("Untrusted Certificates",e);
        }

    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return trustManager.getAcceptedIssuers();
    }

}
