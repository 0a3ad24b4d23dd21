/*
 * Validates TLS peers against certificates bundled in the application's assets as trust.cer. The
 * constructor parses that file into a fresh keystore, initializes the platform TrustManagerFactory
 * with it and keeps the first X509TrustManager. Server checks reject chains with any certificate
 * outside its validity period, then defer to that manager. On rejection, the chain may be passed
 * to the SDK's untrusted-server callback before the error is rethrown. Client checks go straight
 * to the delegate, and no issuers are advertised.
 */
package com.huawei.netopen.mobile.sdk.network;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.common.util.IOUtils;
import app.log.Logger2;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.network.security.HwCertificate;
import com.huawei.netopen.mobile.sdk.network.security.UntrustServerNotifyCallback;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Collection;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class NearHTTPSTrustManager implements X509TrustManager {

    private static final String className = NearHTTPSTrustManager.class.getName();
    /**
     * Assigned once by the constructor and used by both check methods.
     */
    private X509TrustManager trustManager = null;

    /**
     * Instantiate TrustManager
     * 
     * @throws NoSuchAlgorithmException
     * @throws KeyStoreException
     */
    public NearHTTPSTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory
                .getDefaultAlgorithm());
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        try {
            // An empty keystore is created first. Each parsed certificate is then added as
            // trustcert_0, trustcert_1 and so on, with index++ advancing after use.
            keyStore.load(null, null);
            X509Certificate[] certificates = loadCertificatesFromAssets();
            
            int index = 0;
            for (X509Certificate certificate : certificates) {
                keyStore.setCertificateEntry("trustcert_" + index++, certificate);
            }
            // The factory is initialized only if loading and all entries succeed. An IOException
            // or CertificateException is logged and skips this call.
            trustManagerFactory.init(keyStore);
            
        } catch (IOException e) {
            Logger2.error(className, "getHttpsKeyStore IOException", e);
        } catch (CertificateException e) {
            Logger2.error(className, "setCertificateEntry KeyStoreException", e);
        } 
        
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        if (trustManagers.length == 0) {
            throw new NoSuchAlgorithmException("no trust manager found");
        }
        // Keeps the first X509TrustManager, and if none is returned, KeyStoreException is raised.
        for (int i = 0; i < trustManagers.length; ++i) {
            if (trustManagers[i] instanceof X509TrustManager) {
                this.trustManager = (X509TrustManager) trustManagers[i];
                return;
            }
        }
        throw new KeyStoreException("Couldn't initialize");
    }
    
    private static X509Certificate[] loadCertificatesFromAssets() {
        InputStream caInput = null;
        X509Certificate[] certificates = new X509Certificate[0];
        try {
            // The assets are reached through the context held by MobileSDKInitalCache.
            caInput = MobileSDKInitalCache.getInstance().getCtx().getAssets().open("trust.cer");
            // Parse the bundled trusted certificates
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // generateCertificates reads every certificate in the file, so one asset can hold
            // several trust anchors. Any failure here leaves the empty array, which gives a
            // keystore with no entries.
            Collection<? extends Certificate> certificateCollection = certificateFactory.generateCertificates(caInput);
            certificates = new X509Certificate[certificateCollection.size()];
            certificateCollection.toArray(certificates);
        } catch (Exception e) {
            Logger2.error(className, "getHttpsKeyStore", e);
        } finally {
            IOUtils.close(caInput);
        }
        
     
        return certificates;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        trustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // The validity of each chain member is checked against the current time first. A failure
        // throws a wrapping CertificateException before the delegate is consulted.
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
            // Unlike the preference-based manager, this notification does not depend on local
            // login. It is skipped only when no callback is registered or when the chain equals
            // the certificate the SDK already holds.
            if (null != checkSeverFailNotifyCallback 
                    && (HwNetopenMobileSDK.getHwCertificate() == null 
                    || !HwNetopenMobileSDK.getHwCertificate().equals(new HwCertificate(chain)))) {
                checkSeverFailNotifyCallback.untrustServerNotify(new HwCertificate(chain));
            }
            Logger2.error(className, "CertificateException", e);
            // The delegate's own exception is rethrown after logging, not wrapped.
            throw e;
        }

    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns an empty array rather than the delegate's issuers.
        return new X509Certificate[0];
    }

}
