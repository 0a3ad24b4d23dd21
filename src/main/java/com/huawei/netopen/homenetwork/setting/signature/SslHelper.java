/*
 * Produces the TLS socket factory and hostname verifier for HTTPS connections. socketFactory
 * builds an SSLContext whose single trust manager, UntrustNotifyingTrustManager, wraps the
 * platform X509 trust manager set up from loadKeyStore. loadKeyStore fills a key store with
 * certificates deserialised from the https_certificate preference, and it reads that preference
 * afresh each time a factory is built. A server chain that the wrapped manager rejects is reported
 * to the SDK's untrusted-server callback, unless the login is local, and is then still rejected.
 * Errors while building are logged and turn into null returns.
 */
package com.huawei.netopen.homenetwork.setting.signature;

import android.os.Build;

import com.huawei.netopen.common.util.BaseSharedPreferences;
import com.huawei.netopen.common.util.LocalTokenManager;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.common.util.Util;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.network.HwHostnameVerifier;
import com.huawei.netopen.mobile.sdk.network.security.HwCertificate;
import com.huawei.netopen.mobile.sdk.network.security.UntrustServerNotifyCallback;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.log.Logger2;

/**
 * Ssl Helper
 *
 */
public final class SslHelper {
    private static final String TAG = "com.huawei.netopen.homenetwork.setting.b0.d";

    /**
     * Created lazily by the synchronized getInstance; the helper keeps no other state, so any
     * instance would behave the same.
     */
    static SslHelper instance;

    private SslHelper() {
    }

    /**
     * Get SslHelper Instance
     *
     * @return SslHelper
     */
    public static synchronized SslHelper getInstance() {
        if (instance == null) {
            instance = new SslHelper();
        }
        return instance;
    }

    /**
     * Load certificate
     *
     * @return keyStore, or null if it could not be created
     */
    private static KeyStore loadKeyStore() {
        KeyStore keyStore = null;
        try {
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream initialises an empty store; entries cannot be added to a
            // KeyStore that has not been loaded.
            keyStore.load(null, null);
            String httpsCertificate = BaseSharedPreferences.getString("https_certificate");
            if (!StringUtils.isEmpty(httpsCertificate)) {
                Object certs = Util.string2SerializeObject(httpsCertificate);
                // When nothing is deserialised, the empty, non-null store is returned, so the
                // platform's default trust store is not used in its place.
                if (certs == null) {
                    return keyStore;
                }
                // A value that is not a Certificate[] throws ClassCastException, which none of the
                // catches below handle.
                Certificate[] certificates = (Certificate[]) certs;
                for (int i = 0; i < certificates.length; i++) {
                    Certificate certificate = certificates[i];
                    try {
                        // Aliases follow array position, so the third certificate is stored as
                        // https2; a rejected entry is logged and the loop goes on.
                        keyStore.setCertificateEntry("https" + i, certificate);
                    } catch (KeyStoreException e) {
                        Logger2.error(TAG, "setCertificateEntry KeyStoreException", e);

                    }
                }

            }
            return keyStore;
        } catch (CertificateException e) {
            Logger2.error(TAG, "getHttpsKeyStore CertificateException", e);
        } catch (NoSuchAlgorithmException e) {
            Logger2.error(TAG, "getHttpsKeyStore NoSuchAlgorithmException", e);
        } catch (KeyStoreException e) {
            Logger2.error(TAG, "getHttpsKeyStore KeyStoreException", e);
        } catch (IOException e) {
            Logger2.error(TAG, "getHttpsKeyStore IOException", e);
        }
        // This null reaches TrustManagerFactory.init, which then falls back to the platform's
        // default trust store.
        return null;
    }

    /**
     * Build TrustManagers
     *
     * @return TrustManagers
     * @throws KeyStoreException keyStore Exception
     * @throws NoSuchAlgorithmException No Such Algorithm Exception
     */
    private TrustManager[] createTrustManagers() throws KeyStoreException, NoSuchAlgorithmException {
        // Each call creates a new trust manager, so every socketFactory call rereads the stored
        // certificates.
        return new TrustManager[]{new UntrustNotifyingTrustManager()};
    }

    /**
     * Get Hostname Verifier
     *
     * @return HwHostnameVerifier
     */
    public HostnameVerifier hostnameVerifier() {
        return new HwHostnameVerifier();
    }

    /**
     * Get SSLSocketFactory
     *
     * @return SSLSocketFactory
     */
    public SSLSocketFactory socketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // On API 26 and later SecureRandom.getInstanceStrong is used; a
            // NoSuchAlgorithmException from it is caught below like the others.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                sslContext.init(null, createTrustManagers(), SecureRandom.getInstanceStrong());
            } else {
                sslContext.init(null, createTrustManagers(), new SecureRandom());
            }
            return sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            Logger2.debug(TAG, "NoSuchAlgorithmException");
        } catch (KeyManagementException e) {
            Logger2.debug(TAG, "KeyManagementException");
        } catch (KeyStoreException e) {
            Logger2.debug(TAG, "KeyStoreException");
        }
        // Any of the caught failures returns null, so callers must check for null before use.
        return null;
    }

    /**
     * 未信任证书时自定义 sdk 回调
     */
    private static class UntrustNotifyingTrustManager implements X509TrustManager {
        private X509TrustManager defaultTrustManager;

        /**
         * 实例化
         *
         * @throws KeyStoreException        KeyStoreException
         * @throws NoSuchAlgorithmException NoSuchAlgorithmException
         */
        public UntrustNotifyingTrustManager() throws KeyStoreException, NoSuchAlgorithmException {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(loadKeyStore());
            TrustManager[] tms = tmf.getTrustManagers();
            // The first X509TrustManager from the factory is kept; an empty array and an array
            // with none of that type fail with different exceptions.
            if (tms.length == 0) {
                throw new NoSuchAlgorithmException("no trust manager found");
            }
            for (TrustManager tm : tms) {
                if (tm instanceof X509TrustManager) {
                    defaultTrustManager = (X509TrustManager) tm;
                    return;
                }
            }

            throw new KeyStoreException("Couldn't initialize");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            Logger2.debug(TAG, "checkClientTrusted");
            defaultTrustManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            Logger2.debug(TAG, "checkServerTrusted");
            try {
                defaultTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException ce) {
                // Notification needs a registered SDK callback and a non-local login, and it
                // passes on the full rejected chain.
                UntrustServerNotifyCallback notifyCallback = HwNetopenMobileSDK.getUntrustServerNotifyCallback();
                if (notifyCallback != null && !LocalTokenManager.isLocalLogin()) {
                    notifyCallback.untrustServerNotify(new HwCertificate(chain));
                }
                // The failure is rethrown in every case, so the callback only informs and never
                // makes the handshake accept the chain.
                throw new CertificateException("Untrusted Certificates", ce);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return defaultTrustManager.getAcceptedIssuers();
        }
    }
}
